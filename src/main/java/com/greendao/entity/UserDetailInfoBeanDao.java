/*
 * Maps UserDetailInfoBean objects to and from rows of one SQLite table with 69 columns, through
 * greenDAO's AbstractDao. Writes go through the two bindValues overloads, which put each field at
 * parameter index ordinal + 1. Reads go through the two readEntity methods, which take each field
 * from cursor column offset + ordinal. Properties, the CREATE TABLE statement and these four
 * methods all share that one column order. Three converter fields, held by each DAO instance, turn
 * two banner lists and a string array into text on write and back on read, while the key methods
 * always report that an entity has no key.
 */
package com.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qw.commonutilslib.database.BannerItemListConverter;
import com.qw.commonutilslib.database.StringArrayConverter;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DETAIL_INFO_BEAN".
 */
public class UserDetailInfoBeanDao extends AbstractDao<UserDetailInfoBean, Void> {

    /**
     * Bare table name, without the quotes that createTable and dropTable put around it. It must
     * equal the name written into both SQL strings, so a rename has to change all three places.
     */
    public static final String TABLENAME = "USER_DETAIL_INFO_BEAN";

    /**
     * Properties of entity UserDetailInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is USER_ID's position in the table and its cursor offset, and it is one less
         * than its bind index. Every Property here follows that rule, so inserting or reordering a
         * property shifts every later index in bindValues and readEntity. The false argument marks
         * the column as not a primary key, which matches the Void key type: USER_ID is only UNIQUE
         * in the schema.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "USER_ID");
        /**
         * Nullable text columns like this one map to String fields. A null field is written as SQL
         * NULL and read back as null, not as an empty string.
         */
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Phonenumber = new Property(5, String.class, "phonenumber", false, "PHONENUMBER");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property UserNumber = new Property(8, String.class, "userNumber", false, "USER_NUMBER");
        /**
         * Level is stored as TEXT, not as a number, so sorting or comparing it in a query follows
         * string rules: "10" sorts before "9".
         */
        public final static Property Level = new Property(9, String.class, "level", false, "LEVEL");
        public final static Property TheTerm = new Property(10, String.class, "theTerm", false, "THE_TERM");
        /**
         * Primitive fields such as this long get NOT NULL columns and are bound on every write, so
         * they can hold 0 but never NULL.
         */
        public final static Property CurrencyNumber = new Property(11, long.class, "currencyNumber", false, "CURRENCY_NUMBER");
        public final static Property WealthValue = new Property(12, long.class, "wealthValue", false, "WEALTH_VALUE");
        public final static Property Age = new Property(13, int.class, "age", false, "AGE");
        public final static Property Province = new Property(14, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(15, String.class, "city", false, "CITY");
        public final static Property CurrentCity = new Property(16, String.class, "currentCity", false, "CURRENT_CITY");
        public final static Property Height = new Property(17, String.class, "height", false, "HEIGHT");
        public final static Property Emotion = new Property(18, String.class, "emotion", false, "EMOTION");
        public final static Property Career = new Property(19, String.class, "career", false, "CAREER");
        public final static Property Tag = new Property(20, String.class, "tag", false, "TAG");
        public final static Property Signature = new Property(21, String.class, "signature", false, "SIGNATURE");
        /**
         * Boolean properties are kept in INTEGER columns as 0 or 1, because SQLite has no boolean
         * column type.
         */
        public final static Property IsPhone = new Property(22, boolean.class, "isPhone", false, "IS_PHONE");
        public final static Property IsWx = new Property(23, boolean.class, "isWx", false, "IS_WX");
        public final static Property IsQq = new Property(24, boolean.class, "isQq", false, "IS_QQ");
        public final static Property IsUnion = new Property(25, boolean.class, "isUnion", false, "IS_UNION");
        /**
         * Unlike the boolean flags around it, this is a String in a TEXT column. It is bound with
         * bindString and can be null, and it holds whatever text the entity carries rather than a
         * 0/1 flag.
         */
        public final static Property IsRealname = new Property(26, String.class, "isRealname", false, "IS_REALNAME");
        public final static Property IsAnchor = new Property(27, boolean.class, "isAnchor", false, "IS_ANCHOR");
        public final static Property IsPopup = new Property(28, boolean.class, "isPopup", false, "IS_POPUP");
        public final static Property ImAccount = new Property(29, String.class, "imAccount", false, "IM_ACCOUNT");
        public final static Property ImPassword = new Property(30, String.class, "imPassword", false, "IM_PASSWORD");
        public final static Property EmotionDesc = new Property(31, String.class, "emotionDesc", false, "EMOTION_DESC");
        public final static Property CareerDesc = new Property(32, String.class, "careerDesc", false, "CAREER_DESC");
        public final static Property TagDesc = new Property(33, String.class, "tagDesc", false, "TAG_DESC");
        public final static Property Admin = new Property(34, boolean.class, "admin", false, "ADMIN");
        /**
         * A float field kept in a REAL column; it is widened to double on write and narrowed back
         * with getFloat on read.
         */
        public final static Property IngotNumber = new Property(35, float.class, "ingotNumber", false, "INGOT_NUMBER");
        public final static Property TheTermDesc = new Property(36, String.class, "theTermDesc", false, "THE_TERM_DESC");
        /**
         * Counters like this one are int in Java and INTEGER NOT NULL in the table, so an entity
         * that never set the counter stores 0.
         */
        public final static Property VisitorsNumber = new Property(37, int.class, "visitorsNumber", false, "VISITORS_NUMBER");
        public final static Property FanNumber = new Property(38, int.class, "fanNumber", false, "FAN_NUMBER");
        public final static Property AttentionNumber = new Property(39, int.class, "attentionNumber", false, "ATTENTION_NUMBER");
        public final static Property UserOnlineStatus = new Property(40, String.class, "userOnlineStatus", false, "USER_ONLINE_STATUS");
        public final static Property UserOnlineStatusDesc = new Property(41, String.class, "userOnlineStatusDesc", false, "USER_ONLINE_STATUS_DESC");
        public final static Property VoiceTag = new Property(42, String.class, "voiceTag", false, "VOICE_TAG");
        public final static Property VoiceLength = new Property(43, int.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property SuperiorId = new Property(44, String.class, "superiorId", false, "SUPERIOR_ID");
        public final static Property GroupId = new Property(45, String.class, "groupId", false, "GROUP_ID");
        public final static Property PaymentType = new Property(46, String.class, "paymentType", false, "PAYMENT_TYPE");
        public final static Property CanCheckCombo = new Property(47, String.class, "canCheckCombo", false, "CAN_CHECK_COMBO");
        public final static Property Wechat = new Property(48, String.class, "wechat", false, "WECHAT");
        public final static Property WechatVisible = new Property(49, String.class, "wechatVisible", false, "WECHAT_VISIBLE");
        /**
         * Stored as INTEGER NOT NULL like USER_ID but without UNIQUE, so any number of rows may
         * share a value here.
         */
        public final static Property SecretaryId = new Property(50, long.class, "secretaryId", false, "SECRETARY_ID");
        public final static Property AuditAvatar = new Property(51, String.class, "auditAvatar", false, "AUDIT_AVATAR");
        public final static Property AuditNickName = new Property(52, String.class, "auditNickName", false, "AUDIT_NICK_NAME");
        public final static Property AuditSignature = new Property(53, String.class, "auditSignature", false, "AUDIT_SIGNATURE");
        public final static Property RefreshTime = new Property(54, int.class, "refreshTime", false, "REFRESH_TIME");
        public final static Property ShowCurrencyNumber = new Property(55, String.class, "showCurrencyNumber", false, "SHOW_CURRENCY_NUMBER");
        /**
         * Declared with String.class to match the TEXT column, while the entity's field is a
         * List<BannerItemBean>. homeBannerConverter turns one into the other in both directions.
         */
        public final static Property HomeBanner = new Property(56, String.class, "homeBanner", false, "HOME_BANNER");
        public final static Property MineBanner = new Property(57, String.class, "mineBanner", false, "MINE_BANNER");
        /**
         * Another TEXT column over a non-string field: the entity holds a String[] that
         * intimateNoticeConverter joins into one string on write and splits on read.
         */
        public final static Property IntimateNotice = new Property(58, String.class, "intimateNotice", false, "INTIMATE_NOTICE");
        public final static Property VipType = new Property(59, int.class, "vipType", false, "VIP_TYPE");
        public final static Property RegisterReward = new Property(60, String.class, "registerReward", false, "REGISTER_REWARD");
        public final static Property MessageAlert = new Property(61, String.class, "messageAlert", false, "MESSAGE_ALERT");
        public final static Property WechatPriceNumber = new Property(62, String.class, "wechatPriceNumber", false, "WECHAT_PRICE_NUMBER");
        public final static Property VideoStatus = new Property(63, String.class, "videoStatus", false, "VIDEO_STATUS");
        public final static Property HelloStatus = new Property(64, String.class, "helloStatus", false, "HELLO_STATUS");
        public final static Property VipPriorityReply = new Property(65, String.class, "vipPriorityReply", false, "VIP_PRIORITY_REPLY");
        public final static Property VipPriorityCount = new Property(66, String.class, "vipPriorityCount", false, "VIP_PRIORITY_COUNT");
        public final static Property ComplainNotice = new Property(67, String.class, "complainNotice", false, "COMPLAIN_NOTICE");
        /**
         * Last ordinal, 68, so the table has 69 columns and the highest bind index is 69. A
         * property appended after it would take ordinal 69, bind index 70 and cursor column offset
         * + 69.
         */
        public final static Property FirstChargeLb = new Property(68, String.class, "firstChargeLb", false, "FIRST_CHARGE_LB");
    }

    /**
     * One converter instance per converted column, created once with the DAO and reused for every
     * row written or read. This one is used only for HOME_BANNER: bind index 57 and cursor column
     * offset + 56.
     */
    private final BannerItemListConverter homeBannerConverter = new BannerItemListConverter();
    /**
     * A second instance of the same converter class, used only for MINE_BANNER: bind index 58 and
     * cursor column offset + 57.
     */
    private final BannerItemListConverter mineBannerConverter = new BannerItemListConverter();
    /**
     * Used for INTIMATE_NOTICE. joinStringArray on write and parseStringArray on read must stay
     * inverses of each other, or text saved earlier will not split back into the same array.
     */
    private final StringArrayConverter intimateNoticeConverter = new StringArrayConverter();


    /**
     * Both arguments are passed straight to AbstractDao; the constructor does no other work.
     */
    public UserDetailInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call when
        // the table already exists does nothing instead of throwing. With false, a second call
        // fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions that Property ordinals, bind indexes and cursor
        // offsets rely on. Primitive fields get NOT NULL, and object fields get plain TEXT that
        // allows NULL. USER_ID is NOT NULL UNIQUE but not PRIMARY KEY, so SQLite keeps its own
        // rowid, and a plain insert of a second row with an existing userId fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DETAIL_INFO_BEAN\" (" + //
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 0: userId
                "\"LOGIN_NAME\" TEXT," + // 1: loginName
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"EMAIL\" TEXT," + // 4: email
                "\"PHONENUMBER\" TEXT," + // 5: phonenumber
                "\"SEX\" TEXT," + // 6: sex
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"USER_NUMBER\" TEXT," + // 8: userNumber
                "\"LEVEL\" TEXT," + // 9: level
                "\"THE_TERM\" TEXT," + // 10: theTerm
                "\"CURRENCY_NUMBER\" INTEGER NOT NULL ," + // 11: currencyNumber
                "\"WEALTH_VALUE\" INTEGER NOT NULL ," + // 12: wealthValue
                "\"AGE\" INTEGER NOT NULL ," + // 13: age
                "\"PROVINCE\" TEXT," + // 14: province
                "\"CITY\" TEXT," + // 15: city
                "\"CURRENT_CITY\" TEXT," + // 16: currentCity
                "\"HEIGHT\" TEXT," + // 17: height
                "\"EMOTION\" TEXT," + // 18: emotion
                "\"CAREER\" TEXT," + // 19: career
                "\"TAG\" TEXT," + // 20: tag
                "\"SIGNATURE\" TEXT," + // 21: signature
                "\"IS_PHONE\" INTEGER NOT NULL ," + // 22: isPhone
                "\"IS_WX\" INTEGER NOT NULL ," + // 23: isWx
                "\"IS_QQ\" INTEGER NOT NULL ," + // 24: isQq
                "\"IS_UNION\" INTEGER NOT NULL ," + // 25: isUnion
                "\"IS_REALNAME\" TEXT," + // 26: isRealname
                "\"IS_ANCHOR\" INTEGER NOT NULL ," + // 27: isAnchor
                "\"IS_POPUP\" INTEGER NOT NULL ," + // 28: isPopup
                "\"IM_ACCOUNT\" TEXT," + // 29: imAccount
                "\"IM_PASSWORD\" TEXT," + // 30: imPassword
                "\"EMOTION_DESC\" TEXT," + // 31: emotionDesc
                "\"CAREER_DESC\" TEXT," + // 32: careerDesc
                "\"TAG_DESC\" TEXT," + // 33: tagDesc
                "\"ADMIN\" INTEGER NOT NULL ," + // 34: admin
                "\"INGOT_NUMBER\" REAL NOT NULL ," + // 35: ingotNumber
                "\"THE_TERM_DESC\" TEXT," + // 36: theTermDesc
                "\"VISITORS_NUMBER\" INTEGER NOT NULL ," + // 37: visitorsNumber
                "\"FAN_NUMBER\" INTEGER NOT NULL ," + // 38: fanNumber
                "\"ATTENTION_NUMBER\" INTEGER NOT NULL ," + // 39: attentionNumber
                "\"USER_ONLINE_STATUS\" TEXT," + // 40: userOnlineStatus
                "\"USER_ONLINE_STATUS_DESC\" TEXT," + // 41: userOnlineStatusDesc
                "\"VOICE_TAG\" TEXT," + // 42: voiceTag
                "\"VOICE_LENGTH\" INTEGER NOT NULL ," + // 43: voiceLength
                "\"SUPERIOR_ID\" TEXT," + // 44: superiorId
                "\"GROUP_ID\" TEXT," + // 45: groupId
                "\"PAYMENT_TYPE\" TEXT," + // 46: paymentType
                "\"CAN_CHECK_COMBO\" TEXT," + // 47: canCheckCombo
                "\"WECHAT\" TEXT," + // 48: wechat
                "\"WECHAT_VISIBLE\" TEXT," + // 49: wechatVisible
                "\"SECRETARY_ID\" INTEGER NOT NULL ," + // 50: secretaryId
                "\"AUDIT_AVATAR\" TEXT," + // 51: auditAvatar
                "\"AUDIT_NICK_NAME\" TEXT," + // 52: auditNickName
                "\"AUDIT_SIGNATURE\" TEXT," + // 53: auditSignature
                "\"REFRESH_TIME\" INTEGER NOT NULL ," + // 54: refreshTime
                "\"SHOW_CURRENCY_NUMBER\" TEXT," + // 55: showCurrencyNumber
                "\"HOME_BANNER\" TEXT," + // 56: homeBanner
                "\"MINE_BANNER\" TEXT," + // 57: mineBanner
                "\"INTIMATE_NOTICE\" TEXT," + // 58: intimateNotice
                "\"VIP_TYPE\" INTEGER NOT NULL ," + // 59: vipType
                "\"REGISTER_REWARD\" TEXT," + // 60: registerReward
                "\"MESSAGE_ALERT\" TEXT," + // 61: messageAlert
                "\"WECHAT_PRICE_NUMBER\" TEXT," + // 62: wechatPriceNumber
                "\"VIDEO_STATUS\" TEXT," + // 63: videoStatus
                "\"HELLO_STATUS\" TEXT," + // 64: helloStatus
                "\"VIP_PRIORITY_REPLY\" TEXT," + // 65: vipPriorityReply
                "\"VIP_PRIORITY_COUNT\" TEXT," + // 66: vipPriorityCount
                "\"COMPLAIN_NOTICE\" TEXT," + // 67: complainNotice
                "\"FIRST_CHARGE_LB\" TEXT);"); // 68: firstChargeLb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of raising an
        // error. Every row in the table is lost, and nothing here copies the data first.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DETAIL_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from one entity through greenDAO's Database abstraction.
     * Parameter i receives the column with ordinal i - 1. For example, loginName has ordinal 1 and
     * goes to index 2, and firstChargeLb has ordinal 68 and goes to index 69.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDetailInfoBean entity) {
        // A reused statement still holds the previous entity's values. Clearing sets every
        // parameter back to NULL, and that is how a null field skipped below ends up as NULL
        // instead of the last row's text.
        stmt.clearBindings();
        // userId is a primitive long and is always bound. A value of 0 is written like any other
        // value, and two entities with the same userId collide on the UNIQUE column.
        stmt.bindLong(1, entity.getUserId());
 
        // Every nullable string follows this pattern: fetch it once and bind it only when
        // non-null. When it is null, the parameter keeps the NULL set by clearBindings.
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phonenumber = entity.getPhonenumber();
        if (phonenumber != null) {
            stmt.bindString(6, phonenumber);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(9, userNumber);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
 
        String theTerm = entity.getTheTerm();
        if (theTerm != null) {
            stmt.bindString(11, theTerm);
        }
        // The three numeric primitives are bound unconditionally; age, an int, is widened to long
        // by bindLong, so any int value fits.
        stmt.bindLong(12, entity.getCurrencyNumber());
        stmt.bindLong(13, entity.getWealthValue());
        stmt.bindLong(14, entity.getAge());
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String currentCity = entity.getCurrentCity();
        if (currentCity != null) {
            stmt.bindString(17, currentCity);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(18, height);
        }
 
        String emotion = entity.getEmotion();
        if (emotion != null) {
            stmt.bindString(19, emotion);
        }
 
        String career = entity.getCareer();
        if (career != null) {
            stmt.bindString(20, career);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(21, tag);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(22, signature);
        }
        // true binds 1 and false binds 0. readEntity treats any non-zero value as true, so a value
        // written here comes back unchanged.
        stmt.bindLong(23, entity.getIsPhone() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsWx() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsQq() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsUnion() ? 1L: 0L);
 
        // Despite its prefix this field is a String. It is handled like the other text columns,
        // null check included, and is not converted to 0 or 1.
        String isRealname = entity.getIsRealname();
        if (isRealname != null) {
            stmt.bindString(27, isRealname);
        }
        stmt.bindLong(28, entity.getIsAnchor() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsPopup() ? 1L: 0L);
 
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(30, imAccount);
        }
 
        String imPassword = entity.getImPassword();
        if (imPassword != null) {
            stmt.bindString(31, imPassword);
        }
 
        String emotionDesc = entity.getEmotionDesc();
        if (emotionDesc != null) {
            stmt.bindString(32, emotionDesc);
        }
 
        String careerDesc = entity.getCareerDesc();
        if (careerDesc != null) {
            stmt.bindString(33, careerDesc);
        }
 
        String tagDesc = entity.getTagDesc();
        if (tagDesc != null) {
            stmt.bindString(34, tagDesc);
        }
        stmt.bindLong(35, entity.getAdmin() ? 1L: 0L);
        // The float is widened to double for bindDouble. For example, 1.1f is stored as
        // 1.100000023841858, and getFloat on read narrows that back to exactly 1.1f.
        stmt.bindDouble(36, entity.getIngotNumber());
 
        String theTermDesc = entity.getTheTermDesc();
        if (theTermDesc != null) {
            stmt.bindString(37, theTermDesc);
        }
        // The three int counters go in as longs and are read back with getInt, so every int value
        // written here comes back unchanged.
        stmt.bindLong(38, entity.getVisitorsNumber());
        stmt.bindLong(39, entity.getFanNumber());
        stmt.bindLong(40, entity.getAttentionNumber());
 
        String userOnlineStatus = entity.getUserOnlineStatus();
        if (userOnlineStatus != null) {
            stmt.bindString(41, userOnlineStatus);
        }
 
        String userOnlineStatusDesc = entity.getUserOnlineStatusDesc();
        if (userOnlineStatusDesc != null) {
            stmt.bindString(42, userOnlineStatusDesc);
        }
 
        String voiceTag = entity.getVoiceTag();
        if (voiceTag != null) {
            stmt.bindString(43, voiceTag);
        }
        stmt.bindLong(44, entity.getVoiceLength());
 
        String superiorId = entity.getSuperiorId();
        if (superiorId != null) {
            stmt.bindString(45, superiorId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(46, groupId);
        }
 
        String paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindString(47, paymentType);
        }
 
        String canCheckCombo = entity.getCanCheckCombo();
        if (canCheckCombo != null) {
            stmt.bindString(48, canCheckCombo);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(49, wechat);
        }
 
        String wechatVisible = entity.getWechatVisible();
        if (wechatVisible != null) {
            stmt.bindString(50, wechatVisible);
        }
        stmt.bindLong(51, entity.getSecretaryId());
 
        String auditAvatar = entity.getAuditAvatar();
        if (auditAvatar != null) {
            stmt.bindString(52, auditAvatar);
        }
 
        String auditNickName = entity.getAuditNickName();
        if (auditNickName != null) {
            stmt.bindString(53, auditNickName);
        }
 
        String auditSignature = entity.getAuditSignature();
        if (auditSignature != null) {
            stmt.bindString(54, auditSignature);
        }
        stmt.bindLong(55, entity.getRefreshTime());
 
        String showCurrencyNumber = entity.getShowCurrencyNumber();
        if (showCurrencyNumber != null) {
            stmt.bindString(56, showCurrencyNumber);
        }
 
        // A null list leaves HOME_BANNER as NULL. Otherwise toJsonString turns the list into the
        // text stored at index 57, and readEntity later hands that same text to parseBannerList.
        List<BannerItemBean> homeBanner = entity.getHomeBanner();
        if (homeBanner != null) {
            stmt.bindString(57, homeBannerConverter.toJsonString(homeBanner));
        }
 
        List<BannerItemBean> mineBanner = entity.getMineBanner();
        if (mineBanner != null) {
            stmt.bindString(58, mineBannerConverter.toJsonString(mineBanner));
        }
 
        // The array is stored as the single string returned by joinStringArray. A null array stays
        // NULL and reads back as null without the converter being called.
        String[] intimateNotice = entity.getIntimateNotice();
        if (intimateNotice != null) {
            stmt.bindString(59, intimateNoticeConverter.joinStringArray(intimateNotice));
        }
        // vipType sits between converter and text columns but is a plain int, always bound at
        // index 60.
        stmt.bindLong(60, entity.getVipType());
 
        String registerReward = entity.getRegisterReward();
        if (registerReward != null) {
            stmt.bindString(61, registerReward);
        }
 
        String messageAlert = entity.getMessageAlert();
        if (messageAlert != null) {
            stmt.bindString(62, messageAlert);
        }
 
        String wechatPriceNumber = entity.getWechatPriceNumber();
        if (wechatPriceNumber != null) {
            stmt.bindString(63, wechatPriceNumber);
        }
 
        String videoStatus = entity.getVideoStatus();
        if (videoStatus != null) {
            stmt.bindString(64, videoStatus);
        }
 
        String helloStatus = entity.getHelloStatus();
        if (helloStatus != null) {
            stmt.bindString(65, helloStatus);
        }
 
        String vipPriorityReply = entity.getVipPriorityReply();
        if (vipPriorityReply != null) {
            stmt.bindString(66, vipPriorityReply);
        }
 
        String vipPriorityCount = entity.getVipPriorityCount();
        if (vipPriorityCount != null) {
            stmt.bindString(67, vipPriorityCount);
        }
 
        String complainNotice = entity.getComplainNotice();
        if (complainNotice != null) {
            stmt.bindString(68, complainNotice);
        }
 
        // firstChargeLb closes the list at index 69. A field added later must continue from 70,
        // here and in the other overload.
        String firstChargeLb = entity.getFirstChargeLb();
        if (firstChargeLb != null) {
            stmt.bindString(69, firstChargeLb);
        }
    }

    /**
     * Same mapping as the overload above, but for a raw Android SQLiteStatement. The two bodies
     * must change together: a column added or moved in only one would be written at a different
     * index depending on which statement type the base class passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDetailInfoBean entity) {
        stmt.clearBindings();
        // The index order in this body matches the DatabaseStatement version, running from 1 to 69
        // with no gaps. Comparing the two bodies line by line is the quickest check after an edit.
        stmt.bindLong(1, entity.getUserId());
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phonenumber = entity.getPhonenumber();
        if (phonenumber != null) {
            stmt.bindString(6, phonenumber);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(9, userNumber);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
 
        String theTerm = entity.getTheTerm();
        if (theTerm != null) {
            stmt.bindString(11, theTerm);
        }
        stmt.bindLong(12, entity.getCurrencyNumber());
        stmt.bindLong(13, entity.getWealthValue());
        stmt.bindLong(14, entity.getAge());
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String currentCity = entity.getCurrentCity();
        if (currentCity != null) {
            stmt.bindString(17, currentCity);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(18, height);
        }
 
        String emotion = entity.getEmotion();
        if (emotion != null) {
            stmt.bindString(19, emotion);
        }
 
        String career = entity.getCareer();
        if (career != null) {
            stmt.bindString(20, career);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(21, tag);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(22, signature);
        }
        // Flags use the same 1/0 encoding as in the other overload, so rows written through either
        // statement type read back the same way.
        stmt.bindLong(23, entity.getIsPhone() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsWx() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsQq() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsUnion() ? 1L: 0L);
 
        String isRealname = entity.getIsRealname();
        if (isRealname != null) {
            stmt.bindString(27, isRealname);
        }
        stmt.bindLong(28, entity.getIsAnchor() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsPopup() ? 1L: 0L);
 
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(30, imAccount);
        }
 
        String imPassword = entity.getImPassword();
        if (imPassword != null) {
            stmt.bindString(31, imPassword);
        }
 
        String emotionDesc = entity.getEmotionDesc();
        if (emotionDesc != null) {
            stmt.bindString(32, emotionDesc);
        }
 
        String careerDesc = entity.getCareerDesc();
        if (careerDesc != null) {
            stmt.bindString(33, careerDesc);
        }
 
        String tagDesc = entity.getTagDesc();
        if (tagDesc != null) {
            stmt.bindString(34, tagDesc);
        }
        stmt.bindLong(35, entity.getAdmin() ? 1L: 0L);
        stmt.bindDouble(36, entity.getIngotNumber());
 
        String theTermDesc = entity.getTheTermDesc();
        if (theTermDesc != null) {
            stmt.bindString(37, theTermDesc);
        }
        stmt.bindLong(38, entity.getVisitorsNumber());
        stmt.bindLong(39, entity.getFanNumber());
        stmt.bindLong(40, entity.getAttentionNumber());
 
        String userOnlineStatus = entity.getUserOnlineStatus();
        if (userOnlineStatus != null) {
            stmt.bindString(41, userOnlineStatus);
        }
 
        String userOnlineStatusDesc = entity.getUserOnlineStatusDesc();
        if (userOnlineStatusDesc != null) {
            stmt.bindString(42, userOnlineStatusDesc);
        }
 
        String voiceTag = entity.getVoiceTag();
        if (voiceTag != null) {
            stmt.bindString(43, voiceTag);
        }
        stmt.bindLong(44, entity.getVoiceLength());
 
        String superiorId = entity.getSuperiorId();
        if (superiorId != null) {
            stmt.bindString(45, superiorId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(46, groupId);
        }
 
        String paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindString(47, paymentType);
        }
 
        String canCheckCombo = entity.getCanCheckCombo();
        if (canCheckCombo != null) {
            stmt.bindString(48, canCheckCombo);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(49, wechat);
        }
 
        String wechatVisible = entity.getWechatVisible();
        if (wechatVisible != null) {
            stmt.bindString(50, wechatVisible);
        }
        stmt.bindLong(51, entity.getSecretaryId());
 
        String auditAvatar = entity.getAuditAvatar();
        if (auditAvatar != null) {
            stmt.bindString(52, auditAvatar);
        }
 
        String auditNickName = entity.getAuditNickName();
        if (auditNickName != null) {
            stmt.bindString(53, auditNickName);
        }
 
        String auditSignature = entity.getAuditSignature();
        if (auditSignature != null) {
            stmt.bindString(54, auditSignature);
        }
        stmt.bindLong(55, entity.getRefreshTime());
 
        String showCurrencyNumber = entity.getShowCurrencyNumber();
        if (showCurrencyNumber != null) {
            stmt.bindString(56, showCurrencyNumber);
        }
 
        // The banner lists and the notice array go through the same converter instances as in the
        // other overload, so the stored text format does not depend on the statement type.
        List<BannerItemBean> homeBanner = entity.getHomeBanner();
        if (homeBanner != null) {
            stmt.bindString(57, homeBannerConverter.toJsonString(homeBanner));
        }
 
        List<BannerItemBean> mineBanner = entity.getMineBanner();
        if (mineBanner != null) {
            stmt.bindString(58, mineBannerConverter.toJsonString(mineBanner));
        }
 
        String[] intimateNotice = entity.getIntimateNotice();
        if (intimateNotice != null) {
            stmt.bindString(59, intimateNoticeConverter.joinStringArray(intimateNotice));
        }
        stmt.bindLong(60, entity.getVipType());
 
        String registerReward = entity.getRegisterReward();
        if (registerReward != null) {
            stmt.bindString(61, registerReward);
        }
 
        String messageAlert = entity.getMessageAlert();
        if (messageAlert != null) {
            stmt.bindString(62, messageAlert);
        }
 
        String wechatPriceNumber = entity.getWechatPriceNumber();
        if (wechatPriceNumber != null) {
            stmt.bindString(63, wechatPriceNumber);
        }
 
        String videoStatus = entity.getVideoStatus();
        if (videoStatus != null) {
            stmt.bindString(64, videoStatus);
        }
 
        String helloStatus = entity.getHelloStatus();
        if (helloStatus != null) {
            stmt.bindString(65, helloStatus);
        }
 
        String vipPriorityReply = entity.getVipPriorityReply();
        if (vipPriorityReply != null) {
            stmt.bindString(66, vipPriorityReply);
        }
 
        String vipPriorityCount = entity.getVipPriorityCount();
        if (vipPriorityCount != null) {
            stmt.bindString(67, vipPriorityCount);
        }
 
        String complainNotice = entity.getComplainNotice();
        if (complainNotice != null) {
            stmt.bindString(68, complainNotice);
        }
 
        // Index 69 ends the list here too; both overloads must stop at the table's last column.
        String firstChargeLb = entity.getFirstChargeLb();
        if (firstChargeLb != null) {
            stmt.bindString(69, firstChargeLb);
        }
    }

    /**
     * With a Void key type there is no key column to read, so this returns null whatever the
     * cursor holds, and the offset is not used.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public UserDetailInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through its all-fields constructor, passing 69 arguments in ordinal
        // order, so the constructor's parameters must keep exactly this order and these types.
        // offset is the cursor column holding this table's first column; with offset 3, for
        // example, nickName is read from column 6. Text columns are checked with isNull first, so
        // NULL becomes null. Primitive columns are read directly. Flags come from getShort != 0,
        // so a stored 2 also reads as true. Converter columns are parsed only when the column is
        // not NULL.
        UserDetailInfoBean entity = new UserDetailInfoBean( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phonenumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // level
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // theTerm
            cursor.getLong(offset + 11), // currencyNumber
            cursor.getLong(offset + 12), // wealthValue
            cursor.getInt(offset + 13), // age
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // province
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // currentCity
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // height
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // emotion
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // career
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // signature
            cursor.getShort(offset + 22) != 0, // isPhone
            cursor.getShort(offset + 23) != 0, // isWx
            cursor.getShort(offset + 24) != 0, // isQq
            cursor.getShort(offset + 25) != 0, // isUnion
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // isRealname
            cursor.getShort(offset + 27) != 0, // isAnchor
            cursor.getShort(offset + 28) != 0, // isPopup
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // imAccount
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // imPassword
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // emotionDesc
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // careerDesc
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // tagDesc
            cursor.getShort(offset + 34) != 0, // admin
            cursor.getFloat(offset + 35), // ingotNumber
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // theTermDesc
            cursor.getInt(offset + 37), // visitorsNumber
            cursor.getInt(offset + 38), // fanNumber
            cursor.getInt(offset + 39), // attentionNumber
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // userOnlineStatus
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // userOnlineStatusDesc
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // voiceTag
            cursor.getInt(offset + 43), // voiceLength
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // superiorId
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // groupId
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // paymentType
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // canCheckCombo
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // wechat
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // wechatVisible
            cursor.getLong(offset + 50), // secretaryId
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // auditAvatar
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // auditNickName
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // auditSignature
            cursor.getInt(offset + 54), // refreshTime
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // showCurrencyNumber
            cursor.isNull(offset + 56) ? null : homeBannerConverter.parseBannerList(cursor.getString(offset + 56)), // homeBanner
            cursor.isNull(offset + 57) ? null : mineBannerConverter.parseBannerList(cursor.getString(offset + 57)), // mineBanner
            cursor.isNull(offset + 58) ? null : intimateNoticeConverter.parseStringArray(cursor.getString(offset + 58)), // intimateNotice
            cursor.getInt(offset + 59), // vipType
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // registerReward
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // messageAlert
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // wechatPriceNumber
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // videoStatus
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // helloStatus
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // vipPriorityReply
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // vipPriorityCount
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // complainNotice
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68) // firstChargeLb
        );
        // Returns a new object on every call; the overload below writes into an existing instance
        // instead.
        return entity;
    }
     
    /**
     * Overwrites an existing bean from one cursor row, using the same offsets and null handling as
     * the constructor path. All 69 setters run, so no field keeps its earlier value, and a NULL
     * column replaces an earlier non-null value with null.
     */
    @Override
    public void readEntity(Cursor cursor, UserDetailInfoBean entity, int offset) {
        // userId is read with getLong without an isNull check, because its column is NOT NULL.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setLoginName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhonenumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTheTerm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrencyNumber(cursor.getLong(offset + 11));
        entity.setWealthValue(cursor.getLong(offset + 12));
        entity.setAge(cursor.getInt(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCurrentCity(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHeight(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEmotion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCareer(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTag(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSignature(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsPhone(cursor.getShort(offset + 22) != 0);
        entity.setIsWx(cursor.getShort(offset + 23) != 0);
        entity.setIsQq(cursor.getShort(offset + 24) != 0);
        entity.setIsUnion(cursor.getShort(offset + 25) != 0);
        entity.setIsRealname(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsAnchor(cursor.getShort(offset + 27) != 0);
        entity.setIsPopup(cursor.getShort(offset + 28) != 0);
        entity.setImAccount(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setImPassword(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEmotionDesc(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCareerDesc(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTagDesc(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // admin, like every other flag, becomes true for any non-zero stored value and false only
        // for 0.
        entity.setAdmin(cursor.getShort(offset + 34) != 0);
        // getFloat narrows the REAL column's double back to float, reversing the widening that
        // bindDouble applied on write.
        entity.setIngotNumber(cursor.getFloat(offset + 35));
        entity.setTheTermDesc(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setVisitorsNumber(cursor.getInt(offset + 37));
        entity.setFanNumber(cursor.getInt(offset + 38));
        entity.setAttentionNumber(cursor.getInt(offset + 39));
        entity.setUserOnlineStatus(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setUserOnlineStatusDesc(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setVoiceTag(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setVoiceLength(cursor.getInt(offset + 43));
        entity.setSuperiorId(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setGroupId(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setPaymentType(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setCanCheckCombo(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setWechat(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setWechatVisible(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSecretaryId(cursor.getLong(offset + 50));
        entity.setAuditAvatar(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setAuditNickName(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setAuditSignature(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setRefreshTime(cursor.getInt(offset + 54));
        entity.setShowCurrencyNumber(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        // A NULL column sets the list to null rather than an empty list; only non-NULL text is
        // passed to parseBannerList.
        entity.setHomeBanner(cursor.isNull(offset + 56) ? null : homeBannerConverter.parseBannerList(cursor.getString(offset + 56)));
        entity.setMineBanner(cursor.isNull(offset + 57) ? null : mineBannerConverter.parseBannerList(cursor.getString(offset + 57)));
        // parseStringArray receives the text that joinStringArray produced on write. A NULL column
        // gives a null array, and the converter is not called.
        entity.setIntimateNotice(cursor.isNull(offset + 58) ? null : intimateNoticeConverter.parseStringArray(cursor.getString(offset + 58)));
        entity.setVipType(cursor.getInt(offset + 59));
        entity.setRegisterReward(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setMessageAlert(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setWechatPriceNumber(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setVideoStatus(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setHelloStatus(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setVipPriorityReply(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setVipPriorityCount(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setComplainNotice(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setFirstChargeLb(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
     }
    
    /**
     * Called after an insert with the SQLite rowid. With no key property, the rowid is not stored
     * on the entity, and null is returned.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserDetailInfoBean entity, long rowId) {
        return null;
    }
    
    /**
     * Always returns null, so no key value can be taken from an entity of this type.
     */
    @Override
    public Void getKey(UserDetailInfoBean entity) {
        return null;
    }

    /**
     * Returns false for every entity, matching getKey returning null; no entity of this DAO is
     * reported as having a key.
     */
    @Override
    public boolean hasKey(UserDetailInfoBean entity) {
        return false;
    }

    /**
     * Returns true, telling the base class that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
