/*
 * Account authenticator in which every operation only writes a log line and returns null. No
 * method builds a result Bundle or calls the AccountAuthenticatorResponse it receives. The
 * constructor passes the context to the platform base class and logs its creation.
 */
package com.torvavel.wfmx.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.alib.Logger;

public class WifiAuthenticator extends AbstractAccountAuthenticator {



	public WifiAuthenticator(Context context) {
		super(context);
		Logger.e(" *** Authenticator()");
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		Logger.e(" *** Authenticator() editProperties");
		return null;
	}

	/**
	 * No account is created here; the response object and options are left untouched.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType, String[] requiredFeatures,
			Bundle options) throws NetworkErrorException {
        Logger.e(" *** Authenticator() addAccount");
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) throws NetworkErrorException {
        Logger.e(" *** Authenticator() confirmCredentials");
		return null;
	}

	/**
	 * No token is issued, so the caller receives null instead of a Bundle with a token.
	 */
	@Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Logger.e(" *** Authenticator() getAuthToken");
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
        Logger.e(" *** Authenticator() getAuthTokenLabel");
		return null;
	}

	@Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Logger.e(" *** Authenticator() updateCredentials");
		return null;
	}

	/**
	 * Feature checks are not answered; null comes back for any feature list.
	 */
	@Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        Logger.e(" *** Authenticator() hasFeatures");
		return null;
	}

}
