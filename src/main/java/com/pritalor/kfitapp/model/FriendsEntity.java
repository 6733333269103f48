/*
 * Groups a list of friend records with their summary and paging data through plain setters and
 * getters, with no logic, so any field stays null until set.
 */
package com.pritalor.kfitapp.model;

import java.util.List;

public class FriendsEntity {

	private SummaryEntity summary;
	private PagingEntity paging;
	private List<FriendDataEntity> data;

	public void setSummary(SummaryEntity summary) {
		this.summary = summary;
	}

	public void setData(List<FriendDataEntity> data) {
		this.data = data;
	}

	public void setPaging(PagingEntity paging) {
		this.paging = paging;
	}

	public SummaryEntity getSummary() {
		return summary;
	}

	public List<FriendDataEntity> getData() {
		return data;
	}

	public PagingEntity getPaging() {
		return paging;
	}
}
