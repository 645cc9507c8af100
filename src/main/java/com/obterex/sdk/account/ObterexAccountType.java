/*
 * Lists the account kinds a request names; fromString matches ignoring case and returns null when
 * nothing matches, so "vk" gives VK.
 */
package com.obterex.sdk.account;

public enum ObterexAccountType {
    Express,
    Email,
    Facebook,
    VK,
    WeChat,
    GooglePlus;

    public static ObterexAccountType fromString(String type) {
        for (ObterexAccountType accountType : values()) {
            if (accountType.name().equalsIgnoreCase(type)) {
                return accountType;
            }
        }
        return null;
    }
}
