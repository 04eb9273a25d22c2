/*
 * Each test feeds a hand-written XML sample through the read helper and checks the getters.
 * Together they cover a list nested inside an element of the same type, values held only in
 * attributes, and lists of child elements under a wrapper element.
 */
package com.raltetix.news.jiangshanrb.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/** The XML types read with XStream from their annotations alone. */
public class XmlDataTest {

	/**
	 * Builds a fresh XStream on every call so annotations processed for one type never carry over
	 * into another test. Without the wildcard allow-list, XStream's security checks would refuse
	 * to create the data classes.
	 */
	private static Object read(Class<?> type, String xml) {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] {"com.raltetix.news.jiangshanrb.data.*"});
		xstream.processAnnotations(type);
		return xstream.fromXML(xml);
	}

	@Test
	public void serviceColumnsNest() {
		// The inner TSServiceColumn has no list element of its own, and the last assert expects
		// that field to stay null rather than become an empty list.
		ServiceColumn column = (ServiceColumn) read(ServiceColumn.class, "<TSServiceColumn><IconImageUrl>i.png</IconImageUrl>"
				+ "<IsLeafNode>false</IsLeafNode><ServiceID>7</ServiceID><Type>2</Type><ListTSServiceColumn>"
				+ "<TSServiceColumn><ParentID>7</ParentID><IsLeafNode>true</IsLeafNode></TSServiceColumn>"
				+ "</ListTSServiceColumn></TSServiceColumn>");
		assertEquals("i.png", column.getIconImageUrl());
		assertEquals(7, column.getServiceID());
		assertEquals(1, column.getListTSServiceColumn().size());
		assertEquals(7, column.getListTSServiceColumn().get(0).getParentID());
		assertNull(column.getListTSServiceColumn().get(0).getListTSServiceColumn());
	}

	@Test
	public void serviceLinkReadsAttributes() {
		// Every value sits in an attribute of the Image element, so the getters return Strings,
		// even for Idx, which holds a number.
		ServiceLink link = (ServiceLink) read(ServiceLink.class, "<Image Idx=\"3\" Detail=\"d\" File=\"f.png\" Url=\"http://s.example/3\"/>");
		assertEquals("3", link.getIdx());
		assertEquals("d", link.getDetail());
		assertEquals("f.png", link.getFile());
		assertEquals("http://s.example/3", link.getUrl());
	}

	@Test
	public void topServiceListAndServiceNewsContentPhotos() {
		// The two empty TSTopServiceDraftPublish elements still count as list entries, and
		// TotalCount is read as the number 9.
		TopServiceList list = (TopServiceList) read(TopServiceList.class, "<TSTopServiceDraftPublishList><TotalCount>9</TotalCount>"
				+ "<LastUpdateTime>2026-01-01</LastUpdateTime><ListServiceDraft><TSTopServiceDraftPublish/>"
				+ "<TSTopServiceDraftPublish/></ListServiceDraft></TSTopServiceDraftPublishList>");
		assertEquals(9, list.getTotalCount());
		assertEquals(2, list.getListServiceDraft().size());

		// A single MobilePhoto inside ListMobilePhoto checks that the child elements of a list
		// item map onto that item's getters.
		ServiceNewsContent content = (ServiceNewsContent) read(ServiceNewsContent.class, "<MobileServiceContentDto><ListMobilePhoto>"
				+ "<MobilePhoto><ImageSrc>http://i.example/1.png</ImageSrc><Description>one</Description></MobilePhoto>"
				+ "</ListMobilePhoto></MobileServiceContentDto>");
		assertEquals("http://i.example/1.png", content.getListMobilePhoto().get(0).getImageSrc());
		assertEquals("one", content.getListMobilePhoto().get(0).getDescription());
	}
}
