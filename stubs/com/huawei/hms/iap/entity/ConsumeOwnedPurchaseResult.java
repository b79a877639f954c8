/* Stand-in for Huawei HMS IAP: ConsumeOwnedPurchaseResult (success carries no data). */
package com.huawei.hms.iap.entity;

public final class ConsumeOwnedPurchaseResult {
}
