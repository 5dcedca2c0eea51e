/*
 * Maps string keys to lists of DictItem trees, with each node nesting further items through its
 * child list.
 */
package com.valrevan.app.vo.common;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 字典
 */
public class DictInfo extends BaseEntity {
	/**
	 * Null until setDicts runs; a key missing from the map yields null from get, not an empty
	 * list.
	 */
	Map<String, List<DictItem>> dicts;

	public Map<String, List<DictItem>> getDicts() {
		return dicts;
	}

	public void setDicts(Map<String, List<DictItem>> dicts) {
		this.dicts = dicts;
	}
	
	public static class DictItem{
		/**
         * 字典id
         */
        private String dict_id;
        /**
         * 显示名称
         */
        private String disp_name;
        /**
         * Starts empty, so getChild returns a non-null list unless setChild(null) is called; an
         * empty list marks a leaf.
         */
        private List<DictItem> child = new ArrayList<DictInfo.DictItem>();
		public String getDict_id() {
			return dict_id;
		}
		public void setDict_id(String dict_id) {
			this.dict_id = dict_id;
		}
		public String getDisp_name() {
			return disp_name;
		}
		public void setDisp_name(String disp_name) {
			this.disp_name = disp_name;
		}
		public List<DictItem> getChild() {
			return child;
		}
		public void setChild(List<DictItem> child) {
			this.child = child;
		}
	}
}
