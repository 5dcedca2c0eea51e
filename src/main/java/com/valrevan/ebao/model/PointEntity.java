package com.valrevan.ebao.model;

import java.io.Serializable;

/**
 * 地图导航用的网点
 */
public class PointEntity {

	public static class HandleListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String handle_id;
		private String handle_name;
		private String address;
		private String phone1;
		private String latitude;
		private String longitude;

		public HandleListBean(String handle_id, String handle_name, String address,
				String phone1, String latitude, String longitude) {
			this.handle_id = handle_id;
			this.handle_name = handle_name;
			this.address = address;
			this.phone1 = phone1;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public String getHandle_id() {
			return handle_id;
		}

		public String getHandle_name() {
			return handle_name;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone1() {
			return phone1;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

	}

}
