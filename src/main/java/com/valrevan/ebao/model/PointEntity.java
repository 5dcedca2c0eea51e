/*
 * Holder for map navigation points. Its nested bean fills the inherited Handle fields for id,
 * name, address, phone, latitude and longitude in one constructor call.
 */
package com.valrevan.ebao.model;

import com.valrevan.app.vo.assistant.Handle;

/**
 * 地图导航用的网点
 */
public class PointEntity {

	public static class HandleListBean extends Handle {

		private static final long serialVersionUID = 1L;

		/**
		 * Coordinates are taken as strings and stored unparsed.
		 */
		public HandleListBean(String handle_id, String handle_name, String address,
				String phone1, String latitude, String longitude) {
			this.handle_id = handle_id;
			this.handle_name = handle_name;
			this.address = address;
			this.phone1 = phone1;
			this.latitude = latitude;
			this.longitude = longitude;
		}

	}

}
