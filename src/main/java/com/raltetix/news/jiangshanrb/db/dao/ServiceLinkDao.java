/*
 * Inherited ORMLite operations on ServiceLink rows. Unlike the other DAOs, it takes a connection
 * source and a class directly, the constructor form ORMLite's DaoManager uses.
 */
package com.raltetix.news.jiangshanrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.raltetix.news.jiangshanrb.data.ServiceLink;

import java.sql.SQLException;

public class ServiceLinkDao extends BaseDaoImpl<ServiceLink, Long> {

	public ServiceLinkDao(ConnectionSource connectionSource, Class<ServiceLink> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
