/*
 * Collects the static final values that other classes read: request URLs and URL templates, query
 * parameter keys with some fixed values, plain key names, a date pattern, two image size numbers
 * and the start and end tags of an error message element. Nothing here is computed; each value is
 * a literal that callers format, append or compare against.
 */
package com.brironia.mobile.android.constants;

public class Constants {

	public static final String ORIGINATION_SYSTEM = "VENDOR.EXAMPLE";
	/**
	 * EQUAL and AMPERSENT match the separators of a query string, the form the two PROD_ URLs are
	 * ready for after their trailing '?'.
	 */
	public static final char EQUAL = '=';
	public static final char AMPERSENT = '&';
	/**
	 * Takes a path string and then two integers. Dimensions fills it with an escaped path and
	 * THUMBNAIL_IMAGE_PARAMETER twice, so the file name ends in thumbnail.56.56.png.
	 */
	public static final String IMAGE_URL = "http://www.vendor.example%s/jcr:content/renditions/cq5dam.thumbnail.%d.%d.png";
	public static final String EMPTY = "";
	/**
	 * The four-character text "null", which is distinct from a Java null reference.
	 */
	public static final String NULL = "null";
	public static final String UTF_8 = "UTF-8";
	/**
	 * A SimpleDateFormat-style pattern with a literal T between date and time, and no time zone or
	 * fractional seconds.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String PROD_GET_CATEGORIES_URL = "http://www.vendor.example/vendormobile/selector?";
	public static final String PROD_GET_FILTERS_URL = "http://www.vendor.example/vendormobile/browse?";
	/**
	 * NORMAL_IMAGE_PARAMETER and THUMBNAIL_IMAGE_PARAMETER are numbers for the two %d slots of
	 * IMAGE_URL.
	 */
	public static final int NORMAL_IMAGE_PARAMETER = 250;
	public static final int THUMBNAIL_IMAGE_PARAMETER = 56;
	public static final String SELECTED_POSITION_OF_COUNTRY = "selection_position_of_country";
	public static final String SELECTED_POSITION = "selection_position";
	public static final String DRAWABLE = "drawable";
	public static final String TYPE = "type";
	public static final String CATALOG_NUMBER = "catalogNumber";
	public static final String DATA = "data";
	public static final String POSITION = "position";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String PRODUCT_TITLE = "productTitle";
	public static final String RECORD_ID = "recordId";
	public static final String SYNONYM = "synonym";
	/**
	 * COOKIE_KEY and COOKIE_VALUE form a header name and value pair.
	 */
	public static final String COOKIE_KEY = "Cookie";
	public static final String COOKIE_VALUE = "locale=en_US";
	/**
	 * The io4 prefix is part of both literals, so any search for the error text between them must
	 * match the prefix exactly.
	 */
	public static final String ERROR_MESSAGE_START_TAG = "<io4:errorMessage>";
	public static final String ERROR_MESSAGE_END_TAG = "</io4:errorMessage>";

	public static final String RELEASE_NUMBER = "2";

	public static final String TEN_STRING = "10";
	public static final String CLASSIFCATION_TYPE_QUOTE = "PQ";
	public static final String CLASSIFICATION_TYPE_LEAD = "P";
	/**
	 * The first %s goes inside the host name and the second becomes the countryCode query value.
	 */
	public static final String STATE_URL = "https://www.vendor.%s.example/content/tfs/servlets/integrationservice/rest/state?countryCode=%s";
	public static final String REQUEST_QUOTE_URL = "https://services.vendor-services.example:443/QuoteMMWeb/sca/SOAPQuoteExport";
	public static final String REQUEST_PRODUCTION_URL = "https://services.vendor-services.example:443/LeadMMWeb/sca/SOAPLeadExport";
	/**
	 * The value is in milliseconds: 60000 ms is 60 seconds.
	 */
	public static final int SIXTY_SECONDS = 60000;

	/**
	 * PARAM_SELECTOR_TOOL_VALUE, PARAM_ROOT_VALUE and PARAM_SHOW_ITEMS_VALUE are the fixed values
	 * for the selectortool, root and showitems keys below.
	 */
	public static final String PARAM_SELECTOR_TOOL_VALUE = "LC_Column_Selector_Tool";
	public static final String PARAM_ROOT_VALUE = "1000157";
	public static final String PARAM_SHOW_ITEMS_VALUE = "true";

	public static final String PARAM_ROOT_KEY = "root";
	public static final String PARAM_PRD_REFINE = "prdRefine";
	public static final String PARAM_SHOW_ITEMS_KEY = "showitems";
	public static final String PARAM_RPP_KEY = "rpp";
	public static final String PARAM_SYNONYM_KEY = "synonym";
	public static final String PARAM_LANGAUAGE_CODE_KEY = "language";
	public static final String PARAM_COUNTRY_CODE_KEY = "countryCode";
	public static final String PARAM_SELECTOR_TOOL_KEY = "selectortool";
	public static final String PARAM_SORT_BY_KEY = "sortBy";
	public static final String PARAM_SORT_BY_ORDER_KEY = "sortByOrder";
	/**
	 * These are the values for PARAM_SORT_BY_ORDER_KEY. Descending is spelled "dsc", so callers
	 * must use this constant and not "desc".
	 */
	public static final String ASCENDING = "asc";
	public static final String DESCENDING = "dsc";

}
