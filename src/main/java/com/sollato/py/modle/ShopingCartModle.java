/*
 * Holds a shopping-cart response as a tree of plain mutable objects. The top has a message and a
 * status. Below is a data node with cart-wide totals and a list of shops, and each shop carries
 * its own totals and a list of goods entries. Beside these fields, the data, shop and goods levels
 * each keep boolean selection and edit flags that start false. Every accessor only reads or writes
 * its own field, so no level recomputes totals, passes a flag down to its children or checks a
 * value. A caller that ticks goods or changes quantities must update the shop and cart figures
 * itself.
 */
package com.sollato.py.modle;

import java.util.List;

/**
 * Top-level envelope. An instance built with the default constructor has a null msg, a status of 0
 * and null data until the setters run, so readers should test getData() for null before walking
 * the tree.
 */
public class ShopingCartModle {

    private String msg;
    /**
     * Kept as a plain int that this class never interprets; whoever reads a given code decides
     * what it means.
     */
    private int status;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload node. Its three flags are not derived from the shop list: setCheckAll(true), for
     * example, leaves every shop's checkShopAll and every goods entry's isCheck exactly as they
     * were.
     */
    public static class DataBean {
        private CartAccountBean cartAccount;
        /**
         * Stored and returned by reference with no copy, so edits made through the list from
         * getCartShops() change this model directly; it is null until set.
         */
        private List<CartShopsBean> cartShops;
        private boolean isCheckZero=false;
        private boolean isCheckAll=false;
        private boolean isEditor=false;



        public CartAccountBean getCartAccount() {
            return cartAccount;
        }

        public void setCartAccount(CartAccountBean cartAccount) {
            this.cartAccount = cartAccount;
        }

        public List<CartShopsBean> getCartShops() {
            return cartShops;
        }

        public void setCartShops(List<CartShopsBean> cartShops) {
            this.cartShops = cartShops;
        }

        /**
         * The getter is named isCheckZero and the setter setCheckZero, so JavaBeans-style
         * introspection sees a property called checkZero rather than the field name isCheckZero;
         * the same holds for checkAll and editor below.
         */
        public boolean isCheckZero() {
            return isCheckZero;
        }

        public void setCheckZero(boolean checkZero) {
            isCheckZero = checkZero;
        }

        public boolean isCheckAll() {
            return isCheckAll;
        }

        public void setCheckAll(boolean checkAll) {
            isCheckAll = checkAll;
        }

        public boolean isEditor() {
            return isEditor;
        }

        public void setEditor(boolean editor) {
            isEditor = editor;
        }

        /**
         * Cart-wide totals. They hold the same two int fields as the per-shop account, but nothing
         * links the two, so this sum is not refreshed when a shop total or a goods quantity
         * changes.
         */
        public static class CartAccountBean {
            /**
             * As an int this tops out at 2147483647; a larger total summed by a caller in int
             * arithmetic wraps to a negative number before it is ever stored here.
             */
            private int sellPriceRMB;
            private int totalNum;

            public int getSellPriceRMB() {
                return sellPriceRMB;
            }

            public void setSellPriceRMB(int sellPriceRMB) {
                this.sellPriceRMB = sellPriceRMB;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }
        }

        /**
         * One shop group in the cart. checkShopAll and isEditor are local view state that, as at
         * the data level, no method here keeps in step with the goods list.
         */
        public static class CartShopsBean {
            private long shopId;
            private String shopName;
            /**
             * A String here, whereas the goods entry's shopLogo is an untyped Object, so a value
             * cannot pass from one to the other without a type check or cast.
             */
            private String shopLogo;
            private CartShopAccountBean cartShopAccount;
            /**
             * Has the same reference behaviour as cartShops: the getter hands back the held list,
             * and it is null until set.
             */
            private List<CartShopGoodsesBean> cartShopGoodses;
            private boolean isEditor=false;
            private boolean checkShopAll=false;


            public long getShopId() {
                return shopId;
            }

            public void setShopId(long shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public boolean isEditor() {
                return isEditor;
            }

            public void setEditor(boolean editor) {
                isEditor = editor;
            }

            public boolean isCheckShopAll() {
                return checkShopAll;
            }

            public void setCheckShopAll(boolean checkShopAll) {
                this.checkShopAll = checkShopAll;
            }

            public CartShopAccountBean getCartShopAccount() {
                return cartShopAccount;
            }

            public void setCartShopAccount(CartShopAccountBean cartShopAccount) {
                this.cartShopAccount = cartShopAccount;
            }

            public List<CartShopGoodsesBean> getCartShopGoodses() {
                return cartShopGoodses;
            }

            public void setCartShopGoodses(List<CartShopGoodsesBean> cartShopGoodses) {
                this.cartShopGoodses = cartShopGoodses;
            }

            /**
             * Per-shop totals with the same structure as CartAccountBean but a separate type, so a
             * value of one cannot be passed where the other is expected.
             */
            public static class CartShopAccountBean {

                private int sellPriceRMB;
                private int totalNum;

                public int getSellPriceRMB() {
                    return sellPriceRMB;
                }

                public void setSellPriceRMB(int sellPriceRMB) {
                    this.sellPriceRMB = sellPriceRMB;
                }

                public int getTotalNum() {
                    return totalNum;
                }

                public void setTotalNum(int totalNum) {
                    this.totalNum = totalNum;
                }
            }

            /**
             * One goods line. It mixes received data (ids, texts, prices, limits) with local state
             * (checkCount, isEditor, isCheckTmp, isCheck, selected), whose fields are scattered
             * through the class rather than grouped and all start at 0 or false.
             */
            public static class CartShopGoodsesBean {

                /**
                 * id and goodsId are stored independently and nothing here ties one to the other,
                 * so an entry's id cannot be assumed to equal its goodsId.
                 */
                private long id;
                private long goodsId;
                private String title;
                private String subTitle;
                /**
                 * Sits beside both sellPrice and sellPriceRMB. No conversion happens in this
                 * class, so the two prices are only as consistent as the values that were set.
                 */
                private String currencyCode;
                private String img;
                private int shoppingFare;
                private int status;
                private int maxNum;
                /**
                 * shoppingFare and freight are separate ints, and this flag is only stored; the
                 * class applies no rule that chooses between them.
                 */
                private boolean useShoppingFareRule;
                private int freight;
                private int useSex;
                private int goodsType;
                private long brandId;
                private String brandName;
                private String brandChineseName;
                /**
                 * brandNumber, shopTag, shopType, shopLogo and isBook are typed Object, so their
                 * getters return whatever was stored, possibly null, and callers must test the
                 * runtime type before using it.
                 */
                private Object brandNumber;
                private String brandLogo;
                private String brandIntro;
                private String shopName;
                private Object shopTag;
                private Object shopType;
                private String specification;
                private int num;
                private int sellPrice;
                /**
                 * The goods entry, the shop account and the cart account each have their own
                 * sellPriceRMB, and no sum is ever formed across them here.
                 */
                private int sellPriceRMB;
                private String shopFlag;
                private String shopImg;
                private Object shopLogo;
                private boolean useable;
                private Object isBook;  //预约

                public boolean isUseable() {
                    return useable;
                }

                public void setUseable(boolean useable) {
                    this.useable = useable;
                }

                public int getNum() {
                    return num;
                }

                /**
                 * Keeps any int without comparing it to maxNum, so a count of 0, a negative count
                 * or one above maxNum is stored as given; callers must enforce the limits.
                 */
                public void setNum(int num) {
                    this.num = num;
                }

                public String getShopName() {
                    return shopName;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public String getSpecification() {
                    return specification;
                }

                public void setSpecification(String specification) {
                    this.specification = specification;
                }

                /**
                 * Declared between accessors like the flags below, which Java allows anywhere in a
                 * class body; it starts at 0.
                 */
                private int checkCount;

                public int getCheckCount() {
                    return checkCount;
                }

                public void setCheckCount(int checkCount) {
                    this.checkCount = checkCount;
                }

                private boolean isEditor=false;
                /**
                 * A second selection flag next to isCheck. The two are independent fields, so
                 * setCheck(true) still leaves isCheckTmp() returning false.
                 */
                private boolean isCheckTmp = false;
                /**
                 * Reads isCheck, which is declared further down; the forward reference is legal
                 * because field initialisers run before any method can be called.
                 */
                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public boolean isEditor() {
                    return isEditor;
                }

                public void setEditor(boolean editor) {
                    isEditor = editor;
                }

                public boolean isCheckTmp() {
                    return isCheckTmp;
                }

                public void setCheckTmp(boolean checkTmp) {
                    isCheckTmp = checkTmp;
                }

                private boolean isCheck = false;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(long goodsId) {
                    this.goodsId = goodsId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public int getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(int sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public int getSellPriceRMB() {
                    return sellPriceRMB;
                }

                public void setSellPriceRMB(int sellPriceRMB) {
                    this.sellPriceRMB = sellPriceRMB;
                }

                public String getCurrencyCode() {
                    return currencyCode;
                }

                public void setCurrencyCode(String currencyCode) {
                    this.currencyCode = currencyCode;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public int getShoppingFare() {
                    return shoppingFare;
                }

                public void setShoppingFare(int shoppingFare) {
                    this.shoppingFare = shoppingFare;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getMaxNum() {
                    return maxNum;
                }

                public void setMaxNum(int maxNum) {
                    this.maxNum = maxNum;
                }

                public boolean isUseShoppingFareRule() {
                    return useShoppingFareRule;
                }

                public void setUseShoppingFareRule(boolean useShoppingFareRule) {
                    this.useShoppingFareRule = useShoppingFareRule;
                }

                public int getFreight() {
                    return freight;
                }

                public void setFreight(int freight) {
                    this.freight = freight;
                }

                public int getUseSex() {
                    return useSex;
                }

                public void setUseSex(int useSex) {
                    this.useSex = useSex;
                }

                public Object getShopType() {
                    return shopType;
                }

                public void setShopType(Object shopType) {
                    this.shopType = shopType;
                }

                public int getGoodsType() {
                    return goodsType;
                }

                public void setGoodsType(int goodsType) {
                    this.goodsType = goodsType;
                }

                public Object getIsBook() {
                    return isBook;
                }

                public void setIsBook(Object isBook) {
                    this.isBook = isBook;
                }

                public long getBrandId() {
                    return brandId;
                }

                public void setBrandId(long brandId) {
                    this.brandId = brandId;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public String getBrandChineseName() {
                    return brandChineseName;
                }

                public void setBrandChineseName(String brandChineseName) {
                    this.brandChineseName = brandChineseName;
                }

                public Object getBrandNumber() {
                    return brandNumber;
                }

                public void setBrandNumber(Object brandNumber) {
                    this.brandNumber = brandNumber;
                }

                public String getBrandLogo() {
                    return brandLogo;
                }

                public void setBrandLogo(String brandLogo) {
                    this.brandLogo = brandLogo;
                }

                public String getBrandIntro() {
                    return brandIntro;
                }

                public void setBrandIntro(String brandIntro) {
                    this.brandIntro = brandIntro;
                }

                public Object getShopTag() {
                    return shopTag;
                }

                public void setShopTag(Object shopTag) {
                    this.shopTag = shopTag;
                }

                public Object getShopLogo() {
                    return shopLogo;
                }

                public void setShopLogo(Object shopLogo) {
                    this.shopLogo = shopLogo;
                }

                public String getShopImg() {
                    return shopImg;
                }

                public void setShopImg(String shopImg) {
                    this.shopImg = shopImg;
                }

                public String getShopFlag() {
                    return shopFlag;
                }

                public void setShopFlag(String shopFlag) {
                    this.shopFlag = shopFlag;
                }

                /**
                 * selected is a third boolean beside isCheck and isCheckTmp, declared after its
                 * accessors and defaulting to false; nothing here ties the three together.
                 */
                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                private boolean selected;
            }
        }
    }
}
