/* Stand-in for Huawei HMS IAP: IapApiException, an IAP failure; codes are listed in IapClient. */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status status;

    public IapApiException(Status status) {
        super(status);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
