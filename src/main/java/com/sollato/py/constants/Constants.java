/*
 * Central table of server endpoint URLs and a debug switch. Every URL is built by joining a path
 * onto PEIYI_DOMAIN. All operands are compile-time constants, so each string is folded when
 * compiled and copied into the classes that use it. Changing the domain or a path therefore needs
 * those classes recompiled. Endpoints are grouped into static nested classes by area: general
 * lookups, user, pay, cart, order and shop. They are read without an instance, as in
 * Constants.User.LOGIN_URL.
 */
package com.sollato.py.constants;

public class Constants {
    /**
     * Independent of BuildConfig.DEBUG, which is false in this build, so code reading this field
     * sees true whatever the build type.
     */
    public static final boolean DEBUG = true;

    /**
     * Callers going through this method see a changed DEBUG once this class alone is recompiled,
     * unlike callers that read the copied field directly.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Ends in a slash, so every path below is written without a leading one; a new path starting
     * with a slash would produce a double slash.
     */
    public static final String PEIYI_DOMAIN = "https://mm.shop.example/";

    public static final String UPLOAD = PEIYI_DOMAIN + "qiniu/uploadfile";//七牛云上传
    /**
     * 头部品牌列表
     */
    public static final String BRAND_LIST = PEIYI_DOMAIN + "brand/all/";
    /**
     * 首页轮播图链接
     */
    public static final String HOME_LUNBOTU = PEIYI_DOMAIN + "ads/carousel";
    /**
     * 购物车数量
     */
    public static final String SHOPCARCOUNT = PEIYI_DOMAIN + "cart/num";
    /**
     * 物流信息
     */
    public static final String LOGISTICS = PEIYI_DOMAIN + "logistics";
    /**
     * 限时特价
     */
    public static final String HOME_PRICE = PEIYI_DOMAIN + "ads/goods";
    /**
     * 分类标题
     */
    public static final String CATEGORY_TITLE = PEIYI_DOMAIN + "cate/root";
    public static final String SEARCH_CATEGORY = PEIYI_DOMAIN + "search/query";

    public static final String MYMESSAGE = PEIYI_DOMAIN + "msg/";//消息界面
    public static final String UNMYMESSAGE = PEIYI_DOMAIN + "msg/unread";//消息未读界面

    public static final String PEIYI_DRVICE = "3";



    /**
     * Version-check and region-list endpoints; COUNTRY_URL resolves to the county path.
     */
    public static class General{

        public static final String CHECK_VERSION_URL=PEIYI_DOMAIN+"appversion";
        public static final String PROVINCE_URL = PEIYI_DOMAIN+"province";
        public static final String COUNTRY_URL = PEIYI_DOMAIN+"county";
        public static final String CITY_URL = PEIYI_DOMAIN+"city";
    }

    /**
     * UPDATE_URL, DELETE_ADDRESS_URL and the two collection list URLs end in a slash, so any
     * segment appended to them must not start with one.
     */
    public static class User {

        public static final String LOGIN_URL = PEIYI_DOMAIN + "login";//登录
        public static final String REG_URL = PEIYI_DOMAIN + "reg";//注册
        public static final String LOGOUT_URL = PEIYI_DOMAIN + "logout";//注销
        public static final String AUTHCODE_URL = PEIYI_DOMAIN + "authcode";//验证码
        public static final String CHANGE_URL = PEIYI_DOMAIN + "pwd/change";//修改密码
        public static final String UPDATE_URL = PEIYI_DOMAIN + "customer/";//修改用户信息
        public static final String USED_PHONE_URL = PEIYI_DOMAIN + "tel/used";//注册用的手机号
        public static final String FEEDBACK_URL = PEIYI_DOMAIN + "feedback";//反馈
        public static final String ISONLINE_URL = PEIYI_DOMAIN + "isonline";//判断登陆状态

        public static final String GOODS_COLLEC_URL = PEIYI_DOMAIN + "collection/goods/";//商品收藏列表

        public static final String SHOP_COLLEC_URL = PEIYI_DOMAIN + "collection/shop/";//商铺收藏列表

        public static final String ISGOODS_COLLEC_URL = PEIYI_DOMAIN + "collection/goods/collected";//判断商品是否被收藏


        public static final String ADDRESS_LIST_URL = PEIYI_DOMAIN + "address";//地址列表

        public static final String DEFAULT_ADDRESS_URL = PEIYI_DOMAIN + "address/def";//设置默认地址

        public static final String DELETE_ADDRESS_URL = PEIYI_DOMAIN + "address/";//删除地址

        public static final String ORDER_COUNT = PEIYI_DOMAIN + "order/num";
    }

    public static final class PAY {
        public static final String WECHATSIGN = PEIYI_DOMAIN + "weixin/prepayment";//微信预支付
        public static final String ALISIGN = PEIYI_DOMAIN + "ali/sign";//支付宝预支付
        public static final String LIANLIANSIGN = PEIYI_DOMAIN + "lianlian/sign";//连连预支付
        public static final String PAYWAY = PEIYI_DOMAIN + "channels/all";//支付方式

    }

    /**
     * CART, GETCART, GETCARTDELETE and GETCARTUPDATE are the same string, so the URL alone does
     * not tell these requests apart.
     */
    public static final class SHOPPINGCART {
        public static final String CART = PEIYI_DOMAIN + "cart/";
        public static final String ADDCART = PEIYI_DOMAIN + "cart/addCart/";
        public static final String GETCART = PEIYI_DOMAIN + "cart/";
        public static final String GETCARTCHECK = PEIYI_DOMAIN + "cart/getchbox/";
        public static final String GETCARTDELETE = PEIYI_DOMAIN + "cart/";
        public static final String GETCARTUPDATE = PEIYI_DOMAIN + "cart/";
        public static final String CART_NUM = PEIYI_DOMAIN + "cart/num";
        public static final String CART_SETTLE = PEIYI_DOMAIN + "cart/settle/";
    }

    /**
     * READYGOODS and READYCART end in a slash while the two create URLs do not; DETAILS and
     * MY_ORDER_LIST differ only by the trailing slash.
     */
    public static final class ORDER {
        public static final String READYGOODS = PEIYI_DOMAIN + "order/ready/from/goods/";//商品直接购买订单页
        public static final String READYCART = PEIYI_DOMAIN + "order/ready/from/cart/";//购物车购买订单页
        public static final String CREATEGOODSORDER = PEIYI_DOMAIN + "order/create/from/goods";//生成订单
        public static final String CREATECARTORDER = PEIYI_DOMAIN + "order/create/from/cart";//生成订单
        public static final String DETAILS = PEIYI_DOMAIN + "order/";//订单详情
        public static final String MY_ORDER_LIST = PEIYI_DOMAIN + "order";//我的订单列表
    }

    /**
     * COLLECTION_SHOP is the same string as User.SHOP_COLLEC_URL.
     */
    public static final class SHOP {
        public static final String SHOP = PEIYI_DOMAIN + "shop/";                //商铺详情
        public static final String CATE_CHILD = PEIYI_DOMAIN + "cate/child";        //商铺分类列表
        public static final String SHOPGROUP = PEIYI_DOMAIN + "shop/group";        //商铺分组
        public static final String COLLECTION_SHOP = PEIYI_DOMAIN + "collection/shop/";//收藏商铺
        public static final String ISCOLLECTED = PEIYI_DOMAIN + "collection/shop/collected/";//判断商铺是否被收藏
    }
}
