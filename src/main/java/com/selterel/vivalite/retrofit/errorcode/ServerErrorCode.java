/*
 * Groups fixed error-code constants by server domain as nested classes: CommonErrorCode holds the
 * shared codes and implements ErrorCode, and each other nested class extends it with codes for one
 * service. Every constant is built once as a static final instance carrying an HTTP status, a
 * numeric code and a message. Every constant here uses HTTP 200, so a failure is told apart by its
 * numeric code rather than by the HTTP status. Because the subclasses inherit the static fields, a
 * name such as ProductErrorCode.OK resolves to the same CommonErrorCode.OK instance.
 */
package com.selterel.vivalite.retrofit.errorcode;

/**
 * Holds no state of its own; the nested classes are static, so they are used without an instance
 * of this outer class.
 */
public class ServerErrorCode {

    // 通用的错误码
    public static class CommonErrorCode implements ErrorCode {

        /**
         * Code 0 marks success and every other constant has a non-zero code; common codes stay at
         * or below 83, while the service subclasses use four-digit codes.
         */
        public static final CommonErrorCode OK = new CommonErrorCode(200, 0, "ok");

        /**
         * 系统之间通用的基础错误码
         */
        public static final CommonErrorCode NOT_SUPPORT = new CommonErrorCode(200, 3, "unsupported open api");
        public static final CommonErrorCode NO_PERMISSION = new CommonErrorCode(200, 4, "no permission to do this operation");
        public static final CommonErrorCode IP_NOT_AUTH = new CommonErrorCode(200, 5, "unauthorized client IP address");
        public static final CommonErrorCode APP_KEY_ERROR = new CommonErrorCode(200, 6, "appkey error");
        /**
         * Carries the same message text as APP_KEY_ERROR, so only code 7 against 6 separates the
         * two.
         */
        public static final CommonErrorCode APP_SECRET_ERROR = new CommonErrorCode(200, 7, "appkey error");


        /**
         * 服务器基础的自定义错误码
         */
        public static final CommonErrorCode INTERNAL_ERROR = new CommonErrorCode(200, 10, "server internal error");
        public static final CommonErrorCode NOT_IMPLEMENT = new CommonErrorCode(200, 11, "not implement");
        public static final CommonErrorCode SERVICE_UNAVAILABLE = new CommonErrorCode(200, 12, "service unavailable");
        public static final CommonErrorCode SERVICE_BUSSY = new CommonErrorCode(200, 13, "service busy");
        public static final CommonErrorCode NO_AVAILABLE_UPLOAD_SERVER = new CommonErrorCode(200, 14, "no available uploadserver");


        /**
         * 请求错误
         */
        public static final CommonErrorCode PARAM_ERROR = new CommonErrorCode(200, 20, "param error");
        public static final CommonErrorCode SIGNATURE_ERROR = new CommonErrorCode(200, 21, "signature error");
        public static final CommonErrorCode BAD_REQUEST = new CommonErrorCode(200, 22, "bad request");
        public static final CommonErrorCode LIMIT_EXCEED = new CommonErrorCode(200, 23, "request exceed limit");
        public static final CommonErrorCode ACCESS_DENIED = new CommonErrorCode(200, 24, "access denied");
        public static final CommonErrorCode REPEAT_REQUEST = new CommonErrorCode(200, 25, "repeat request");
        public static final CommonErrorCode REQUEST_TIMESTAMP_INVALID = new CommonErrorCode(200, 26, "request timestamp is invalid");

        /**
         * 授权错误
         */
        public static final CommonErrorCode ACCESS_TOKEN_INVALID = new CommonErrorCode(200, 50, "Access token invalid or no longer valid");
        public static final CommonErrorCode USER_NOT_AUTH = new CommonErrorCode(200, 52, "user is not authorized");
        public static final CommonErrorCode UPLOAD_TONE_INVALID = new CommonErrorCode(200, 60, "Uploadtoken invalid or no longer valid");

        //框架错误
        public static final CommonErrorCode BASE_AUTH_ERROR = new CommonErrorCode(200, 61, "basic auth failed");
        /**
         * Shares code 61 with BASE_AUTH_ERROR, so getCode cannot tell basic from bearer failures
         * apart; only the message or the instance differs.
         */
        public static final CommonErrorCode BEARER_AUTH_ERROR = new CommonErrorCode(200, 61, "bearer auth failed");

        //服务器错误
        public static final CommonErrorCode IP_ILLEGAL_ERROR = new CommonErrorCode(200, 71, "ip is illegal ");
        /**
         * Identical in code 71 and message to IP_ILLEGAL_ERROR; the two exist as separate
         * instances, and since equals is not overridden they compare unequal.
         */
        public static final CommonErrorCode IP_PARSE_ERROR = new CommonErrorCode(200, 71, "ip is illegal ");

        //模版服务错误
        public static final CommonErrorCode TEMPLATE_CENTER_ERROR = new CommonErrorCode(200, 81, "request template center failed");

        //路由服务错误
        public static final CommonErrorCode ROUTER_CENTER_ERROR = new CommonErrorCode(200, 82, "request router failed");
        public static final CommonErrorCode ROUTER_DEVICETAG_ERROR = new CommonErrorCode(200, 83, "request router devicetag failed");

        // http
        private int httpCode;
        // 自定义的错误码
        private int code;
        // 错误信息
        private String message;

        /**
         * Protected, so plain CommonErrorCode instances come only from this class, its subclasses
         * or its package, while the subclasses expose public constructors. The fields have no
         * setters, so each constant keeps the three values given here. Example: SERVICE_BUSSY
         * passes (200, 13, "service busy"), and getHttpCode, getCode and getMessage then return
         * 200, 13 and that text.
         */
        protected CommonErrorCode(int httpCode, int code, String message) {
            this.httpCode = httpCode;
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public int getHttpCode() {
            return httpCode;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    // 内容中心服务的错误码
    public static class ProductErrorCode extends CommonErrorCode {
        /**
         * Code 1058 sits apart from the 1601 to 1607 block used by the rest of this class.
         */
        public static final ProductErrorCode LOGIN_NOT_PERMIT = new ProductErrorCode(200, 1058, "login not permit ");
        public static final ProductErrorCode CONTENT_TOO_LONG = new ProductErrorCode(200, 1601, "content too long");
        public static final ProductErrorCode COMMENT_NOT_EXISTS = new ProductErrorCode(200, 1602, "comment not exists");
        public static final ProductErrorCode IN_BLACKLIST = new ProductErrorCode(200, 1603, "you are in blacklist");
        public static final ProductErrorCode NO_QUALITY_SHARE_DOC = new ProductErrorCode(200, 1604, "no quality share doc");
        public static final ProductErrorCode RELEASE_BLACKENING_FIRST = new ProductErrorCode(200, 1605, "Release blackening first");
        public static final ProductErrorCode GENERATE_VIDID_ERRPR = new ProductErrorCode(200, 1606, "generate vidId error");
        public static final ProductErrorCode VIDEO_NOT_REVIEW = new ProductErrorCode(200, 1607, "video is not review");

        /**
         * Public, unlike the base constructor, so code outside this package can build further
         * ProductErrorCode values with any code, including numbers already in use.
         */
        public ProductErrorCode(int httpCode, int code, String message) {
            super(httpCode, code, message);
        }
    }


    // 用户账户中心
    public static class AssetAccountErrorCode extends CommonErrorCode {
        // 服务器账户中心的自定义状态码
        public static final AssetAccountErrorCode ASSET_ACCOUNT_NOT_EXIST = new AssetAccountErrorCode(200, 1081, "asset account not exist");
        /**
         * Together with ASSET_ACCOUNT_NOT_EXIST above, the asset-account codes run without gaps
         * from 1081 to 1091.
         */
        public static final AssetAccountErrorCode ASSET_ACCOUNT_COIN_NOT_ENOUGH = new AssetAccountErrorCode(200, 1082, "asset account coin is not enough");
        public static final AssetAccountErrorCode ASSET_ACCOUNT_RS_NOT_ENOUGH = new AssetAccountErrorCode(200, 1083, "asset account rs is not enough");
        public static final AssetAccountErrorCode USER_THIRDPAY_BIND_NOT_EXIST = new AssetAccountErrorCode(200, 1084, "user thirdpay bind not exist");
        public static final AssetAccountErrorCode USER_ORDER_NOT_EXIST = new AssetAccountErrorCode(200, 1085, "user order not exist");
        public static final AssetAccountErrorCode WITHDRAW_RS_LESS_THAN_THRESHOLD = new AssetAccountErrorCode(200, 1086, "withdraw rs less than threshold.");
        public static final AssetAccountErrorCode NO_PERMISSION_TO_VIEW_ORDER = new AssetAccountErrorCode(200, 1087, "NO permission to view the order.");
        /**
         * Only the message text states the once-a-day limit; nothing in this class counts
         * withdrawals.
         */
        public static final AssetAccountErrorCode ACCOUNT_WITHDRAW_TIMES_EXCEED = new AssetAccountErrorCode(200, 1088, "An account can only be withdrawn once a day.");
        public static final AssetAccountErrorCode ACCOUNT_HAS_BEEN_BOUND = new AssetAccountErrorCode(200, 1089, "The account has been bound.");
        public static final AssetAccountErrorCode INVITE_USER_ERROR = new AssetAccountErrorCode(200, 1090, "Invite user error.");
        public static final AssetAccountErrorCode WITHDRAW_RS_GREATER_THAN_LIMIT = new AssetAccountErrorCode(200, 1091, "withdraw rs greater than limit.");

        public AssetAccountErrorCode(int httpCode, int code, String message) {
            super(httpCode, code, message);
        }
    }


    // 视频驻留服务的错误码
    public static class VideoErrorCode extends CommonErrorCode {
        /**
         * Video codes 1101 to 1104 sit just above the asset-account range that ends at 1091.
         */
        public static final VideoErrorCode VIDEO_NOT_EXISTED = new VideoErrorCode(200, 1101, "video not existed");
        public static final VideoErrorCode RELEASE_NOT_EXISTED = new VideoErrorCode(200, 1102, "video release not existed");
        public static final VideoErrorCode VIDEO_FILE_NOT_EXISTED = new VideoErrorCode(200, 1103, "video file not existed");
        public static final VideoErrorCode VIDEO_PUBLISH_STATE_UNSUPPORT = new VideoErrorCode(200, 1104, "video publish state unsupport");

        public VideoErrorCode(int httpCode, int code, String message) {
            super(httpCode, code, message);
        }
    }


    // vcm和config平台错误码
    public static class VcmConfigErrorCode extends CommonErrorCode {
        public static final VcmConfigErrorCode KEY_EMPTY = new VcmConfigErrorCode(200, 1701, "key can't be empty");
        /**
         * The 100 and 255 character limits appear only in message text; this class checks no
         * lengths.
         */
        public static final VcmConfigErrorCode KEY_TOO_LONG = new VcmConfigErrorCode(200, 1702, "key too long,limit 100 characters");
        /**
         * Reuses code 1702 from KEY_TOO_LONG, so only the message tells key and value length
         * failures apart.
         */
        public static final VcmConfigErrorCode VALUE_TOO_LONG = new VcmConfigErrorCode(200, 1702, "value too long,limit 255 characters");

        public VcmConfigErrorCode(int httpCode, int code, String message) {
            super(httpCode, code, message);
        }
    }
}
