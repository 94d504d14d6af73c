/*
 * Pairs a login ID with a password; both are set once in the constructor and only read afterward.
 */
package jp.co.calrorex.shared.plca.model;

public class AuthAccount {
	private String loginId;
	private String password;

	public AuthAccount(String loginId, String password) {
		this.loginId = loginId;
		this.password = password;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getPassword() {
		return password;
	}
}
