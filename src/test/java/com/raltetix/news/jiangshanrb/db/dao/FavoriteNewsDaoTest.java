/*
 * Checks under Robolectric that FavoriteNewsDao keeps one favourite row per article id. Saving the
 * same article twice with different second arguments still counts once, and deleting by id removes
 * only that article.
 */
package com.raltetix.news.jiangshanrb.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteNewsDaoTest {

	@Test
	public void oneRowPerArticleUntilDeleted() throws Exception {
		FavoriteNewsDao dao = new FavoriteNewsDao(new DatabaseHelper(RuntimeEnvironment.getApplication()));
		// Gson fills Article from the JSON keys, so the test needs no setters. Ids 5 and 6 are the
		// numbers that isExists and delete are later called with.
		Article first = new Gson().fromJson("{\"Id\":5,\"Type\":1,\"Title\":\"a\"}", Article.class);
		Article second = new Gson().fromJson("{\"Id\":6,\"Type\":3,\"Title\":\"b\"}", Article.class);
		assertFalse(dao.isExists(5));
		dao.create(first, 1);
		dao.create(first, 2);
		dao.create(second, 1);
		assertEquals(2, dao.countOf());
		assertTrue(dao.isExists(5));
		assertTrue(dao.isExists(6));
		dao.delete(5);
		assertFalse(dao.isExists(5));
		assertTrue(dao.isExists(6));
	}
}
