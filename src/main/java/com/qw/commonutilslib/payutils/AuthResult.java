/*
 * Parses the Alipay authorisation map once, in the constructor. resultStatus, result and memo are
 * copied as they are, then the result string is split into result_code, auth_code and
 * alipay_open_id. Fields that are not found stay null.
 */
package com.qw.commonutilslib.payutils;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map the Alipay SDK returns for an authorisation. Its "result" is a query string
 * ("success=true&result_code=200&auth_code=..."); resultStatus "9000" with result_code "200" is
 * a success.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets strips the quotes the SDK may put around each value
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With an empty or missing result, only the three copied fields are set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first '=' only, so "auth_code=a=b" gives the key auth_code and the
            // value "a=b". A pair without '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // "\"200\"" becomes "200". A lone quote is left alone because at least two characters
            // are required.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys, such as success, are ignored. A repeated key keeps its last value.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}
