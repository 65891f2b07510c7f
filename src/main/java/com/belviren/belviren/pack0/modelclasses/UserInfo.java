package com.belviren.belviren.pack0.modelclasses;

/**
 * The signed-up user, sent to the server as the USER_INFO JSON when registering. Fields that a
 * login type does not give stay null and are left out of the JSON.
 */
public class UserInfo {
	private String login_type;
	private String name;
	private String user_id;
	private String email;
	private String access_token;
	private String access_secret;

	public void setLoginType(String loginType) {
		this.login_type = loginType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public String getEmailId() {
		return email;
	}

	public void setEmailId(String emailId) {
		this.email = emailId;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setAccess_secret(String access_secret) {
		this.access_secret = access_secret;
	}
}
