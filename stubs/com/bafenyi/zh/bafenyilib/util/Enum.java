// Stand-in for the maker's SDK (bafenyilib) enums: a small replacement. Each page type names its
// address in the "urls" section of bfy_config.json.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType {
        UrlTypePrivacy, UrlTypeUserAgreement, UrlTypeFeedBack, UrlTypeMoreApp
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone, ShowUpdateTypeUpdate
    }
}
