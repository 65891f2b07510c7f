/*
 * Holds an activation reply: an error code defaulting to 0, a message, and a data block with user
 * id and password, CDN and gzip URLs, a store URL and two update flags.
 */
package com.belviren.belviren.pack0.modelclasses;

public final class NewUserActivationResponce {
	public int               error_code    = 0;
	public String            error_message;
	public NewUserActivationData data       = null;

	public class NewUserActivationData {
		public String user_id;
		public String password;
		public int    user_category    = 0;
		public String cdn_url;
		public String cdn_domain;
		public String gzip_url;
		public String x;
		public boolean      update_available = false; 
		public boolean       update_required  = false; 
		public String app_store_url;
	}
}
