/*
 * Checks how ResultData.parseJSON shapes a search answer: the filter groups of the left
 * navigation, each record's ordered display map and spec lists, its image URLs, and the refine
 * values that add or drop a filter. Two tests parse the fixed ANSWER text. The third fetches real
 * pages through browse, carrying a refine value from one answer into the next request.
 */
package com.brironia.mobile.android.columngenie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brironia.mobile.android.models.BreadCrumbElements;
import com.brironia.mobile.android.models.FeatureRefinements;
import com.brironia.mobile.android.models.Records;
import com.brironia.mobile.android.models.ResultData;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules ResultData's screens rest on: filter groups, record maps and spec lists, refine values. */
@RunWith(RobolectricTestRunner.class)
public class ResultDataTest {

	/**
	 * Written with single quotes, then every ' becomes a double quote, so no value may contain an
	 * apostrophe. Record Z has no differentiators. A has one entry without a bar and one naming a
	 * spec it lacks. The groups list Pore Size before Length (Metric).
	 */
	private static final String ANSWER = ("{'noOfRecords':'3','results':{'records':["
			+ "{'productSAPID':'Z-0','productTitle':'Z','primaryImage':'null','specProperties':{}},"
			+ "{'productSAPID':'A-1','productTitle':'A','primaryImage':'/img/A 1.png','specProperties':{'Length (Metric)':'50 mm','Pore Size':'100 Å','Phase':'C18'},"
			+ "'skuDifferentiator':['Length|Length (Metric)','Plain','Film|Film Thickness','Pore|Pore Size']},"
			+ "{'productSAPID':'B-2','productTitle':'B','primaryImage':'null','specProperties':{'Length (Metric)':'30 m'},'skuDifferentiator':['Length|Length (Metric)']}],"
			+ "'leftNavList':{'featureRefinements':["
			+ "{'displayName':'Pore Size','dimId':'2','refinements':{'refinementElements':[{'dimId':'21','name':'100 Å','refine':'11-21'}]}},"
			+ "{'displayName':'Length (Metric)','dimId':'1','breadCrumbs':{'breadCrumbElements':[{'dimId':'11','name':'50 mm','refine':''}]},"
			+ "'refinements':{'refinementElements':[{'dimId':'12','name':'30 m','refine':'11-12'}]}}]}}}").replace('\'', '"');

	@Test
	public void groupsHoldTheActiveCrumbsTickedThenTheRefinementsUnticked() throws Exception {
		ResultData data = ResultData.parseJSON(ANSWER);
		List<FeatureRefinements> groups = data.getResults().getLeftNavList().getFeatureRefinements();
		// Parsing also stores this same group list on the application object.
		assertSame(groups, MainApplication.getApplicationObject().leftNavList.getFeatureRefinements());
		List<String> shown = new ArrayList<>();
		for (FeatureRefinements group : groups) {
			String line = group.getDisplayName() + " " + group.isDataAvialableInFilterResult() + " " + group.getTotalNoOfBreadCrumsElements() + ":";
			// A group without breadcrumbs is walked as empty.
			for (BreadCrumbElements value : group.getBreadCrumbs() == null ? new ArrayList<BreadCrumbElements>() : group.getBreadCrumbs().getBreadCrumbElements()) {
				line += " " + (value.isSelected() ? "[x] " : "[ ] ") + value.getName() + " (" + value.getRefine() + ")";
			}
			// Refinements are null after parsing, because their values show up as unticked
			// breadcrumb elements of the same group.
			assertNull(group.getRefinements());
			shown.add(line);
		}
		// First comes a group with a null name and no values. Length (Metric) follows with its
		// active crumb ticked, refine "", and a count of 1. Pore Size comes last, the reverse of
		// the answer's order, with its only value unticked.
		assertEquals(Arrays.asList("null false 0:", "Length (Metric) true 1: [x] 50 mm () [ ] 30 m (11-12)", "Pore Size false 0: [ ] 100 Å (11-21)"), shown);
	}

	@Test
	public void recordsGetCatalogNumberThenDifferentiatorSpecsAndAllSpecsAndImageUrls() throws Exception {
		List<Records> records = ResultData.parseJSON(ANSWER).getResults().getRecords();
		Records z = records.get(0), a = records.get(1), b = records.get(2);
		// Z has no differentiators, yet B still gets its own, so an empty record does not stop
		// later ones from being mapped.
		assertEquals("{Catalog Number=Z-0}", z.getLinkedHashMap().toString()); // no differentiators, yet the next records get theirs
		// Plain is skipped for lacking a bar, and Film is skipped because A has no Film Thickness
		// spec. Phase is not a differentiator, so it stays out of the map.
		assertEquals("{Catalog Number=A-1, Length (Metric)=50 mm, Pore Size=100 Å}", a.getLinkedHashMap().toString());
		assertEquals("{Catalog Number=B-2, Length (Metric)=30 m}", b.getLinkedHashMap().toString());
		// The key and value lists keep every spec property, in the answer's order.
		assertEquals(Arrays.asList("Length (Metric)", "Pore Size", "Phase"), a.getArrayListSpecPropertiesKey());
		assertEquals(Arrays.asList("50 mm", "100 Å", "C18"), a.getArrayListSpecPropertiesValue());
		// The relative path gets the host prefix, its space is percent-encoded, and a rendition
		// suffix is appended: 56 for the thumbnail, 250 for the large image.
		assertEquals("http://www.catalog.example/img/A%201.png/jcr:content/renditions/cq5dam.thumbnail.56.56.png", a.getPrimaryImage());
		assertEquals("http://www.catalog.example/img/A%201.png/jcr:content/renditions/cq5dam.thumbnail.250.250.png", a.getPrimaryImageLarge());
		// The string "null" gives no image URL at all.
		assertNull(b.getPrimaryImage());
	}

	@Test
	public void refineSentBackAddsOrDropsJustItsValue() throws Exception {
		// This test does not start the app, so the server is started here for browse.
		AppRunner.startServer();
		ResultData all = browse("");
		ResultData one = browse(value(all, "Length (Metric)", "50 mm").getRefine());
		assertTrue(value(one, "Length (Metric)", "50 mm").isSelected());
		// A ticked value carries an empty refine.
		assertEquals("", value(one, "Length (Metric)", "50 mm").getRefine());
		ResultData two = browse(value(one, "Endcapped", "Yes").getRefine());
		assertEquals("6", two.getNoOfRecords());
		// With both filters on, each value's refine equals the other value's refine in the
		// unfiltered answer. For example, dropping Length leaves the query that ticks Endcapped
		// alone.
		assertEquals(value(all, "Endcapped", "Yes").getRefine(), value(two, "Length (Metric)", "50 mm").getRefine());
		assertEquals(value(all, "Length (Metric)", "50 mm").getRefine(), value(two, "Endcapped", "Yes").getRefine());
	}

	/** The stand-in's answer for C18 columns, with refine appended as ResultsFragment does. */
	private static ResultData browse(String refine) throws Exception {
		// An empty refine asks for the unfiltered list.
		URL url = new URL("http://www.shop.example/mobile/browse?rpp=10&synonym=c18-columns&sortBy=productTitle&sortByOrder=asc&prdRefine=" + refine);
		return ResultData.parseJSON(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static BreadCrumbElements value(ResultData data, String group, String name) {
		for (FeatureRefinements feature : data.getResults().getLeftNavList().getFeatureRefinements()) {
			if (group.equals(feature.getDisplayName())) {
				// Values are looked up among breadcrumb elements, where parsing places the offered
				// refinements as well.
				for (BreadCrumbElements value : feature.getBreadCrumbs().getBreadCrumbElements()) {
					if (value.getName().equals(name)) {
						return value;
					}
				}
			}
		}
		throw new AssertionError(group + ": " + name + " not offered");
	}
}
