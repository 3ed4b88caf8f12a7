// Stand-in for com.alipay.mobile.common.transport.http.HttpUrlHeader: response headers by name.
package com.alipay.mobile.common.transport.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpUrlHeader {
    private final Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

    public HttpUrlHeader(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null) {
                headers.put(e.getKey(), e.getValue());
            }
        }
    }

    public String getHead(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Map<String, List<String>> toMultimap() {
        return headers;
    }
}
