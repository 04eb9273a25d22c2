/*
 * Empty class that XStream maps from the element named in its alias.
 */
package com.raltetix.news.jiangshanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TSTopServiceDraftPublish")
public class TopService {
}
