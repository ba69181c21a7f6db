/*
 * Stand-in for the POS application's POSUtil (com.norvimex.vtol.direct.util): masks a card number for the log.
 */
package com.norvimex.vtol.direct.util;

import org.apache.commons.lang.StringUtils;

public class POSUtil {

	/**
	 * @return the account with every digit but the last four replaced by '*'.
	 */
	public static String enmascaraAccount(String account) {
		if (account == null || account.length() <= 4)
			return account;
		return StringUtils.leftPad(account.substring(account.length() - 4), account.length(), '*');
	}
}
