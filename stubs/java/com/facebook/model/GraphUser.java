// Stand-in for the Facebook SDK 3 (see com.facebook.Session): a user's profile fields.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

	String getId();

	String getName();

	String getFirstName();

	String getLastName();

	String getBirthday();

	Object getProperty(String name);

	Map<String, Object> asMap();

	/** A profile read from its fields' map (keys id, name, first_name, last_name, birthday, email...). */
	class MapUser implements GraphUser {
		private final Map<String, Object> fields;

		public MapUser(Map<String, Object> fields) {
			this.fields = fields;
		}

		public String getId() {
			return (String) fields.get("id");
		}

		public String getName() {
			return (String) fields.get("name");
		}

		public String getFirstName() {
			return (String) fields.get("first_name");
		}

		public String getLastName() {
			return (String) fields.get("last_name");
		}

		public String getBirthday() {
			return (String) fields.get("birthday");
		}

		public Object getProperty(String name) {
			return fields.get(name);
		}

		public Map<String, Object> asMap() {
			return fields;
		}
	}
}
