/*
 * Holds one user's profile as a mutable bean: login data, profile attributes stored as numeric
 * ids, match preferences, location, costs, verification status and nested objects such as Auth,
 * UgcBean and VideoUserInfo. Every getter returns the stored field and every setter overwrites it
 * with no checks or copying. Lists and nested objects are therefore shared with whoever passed
 * them in. Several fields are public or package-private and can be written directly, bypassing the
 * setters. A User works as a hash key only while its id stays fixed.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
	/**
	 * Package-private with no initializer, so it is null until setWherefrom runs. Classes in the
	 * same package can assign it without going through the setter.
	 */
	String wherefrom;
	/**
	 * Stored as the exact list passed to setLike. getLike hands back that same reference, so
	 * adding to the returned list changes this User.
	 */
	private List<String> like;
	//Call	int	0	打电话 (0禁止 1允许) 通话
	private int call;
	//IsSuccess	Int	1
	private int isSuccess ;
	//Charm	Array
    private List<Integer> charm;
	//IconUrl	String
	public String iconUrl;
	//VideoStatus	Int	1
	private int videoStatus;
	//DisLikeType 	Array
	public List<String> disliektype;
	//LikeType	Array
	public List<String> likeLabel;
	//MemberCertification	Int	1
	private int memberCertification;
	//BalanceNum	Int	492
	private int balanceNum;
	/**
	 * Public and separate from the private nickname field below. getNickName and setNickName use
	 * this one, which defaults to null; getNickname and setNickname use the other, which defaults
	 * to an empty string. Writing one never updates the other.
	 */
	public String nickName;
	//Online	Int	1
	private int online;
	//		QQ	String	QQ号
	private String qq;
	//WeChat	String	微信号
	private String weChat;

	//Auth	Hash
	private Auth auth;

	//Description	Hash
	private String description;
	//Condition	Hash
	private String condition;
	//Click	Int	20人气
	private int click;
	//	MaxClick 50最大人气
	private int maxClick;
	//FromChannel	String			渠道来源
	private String fromChannel;
	//		RegTime19	String	注册时间
	private String regTime19;
	//UpdateTime19	String	0000-00-00 00:00:00更新时间
	private String updateTime19;
	//PhotoLimit	Int	0相册上限
	private int photoLimit;
	//FunctionLevel	Int	0VIP费
	private int functionLevel;
	//PhotoCount	Int	1相册数量
	private int photoCount;
	//AdvReg	Int	0推荐人
	private int advReg;

	/**
	 * This and the other string fields given an initial "" read back as an empty string on a new
	 * object rather than null. A setter can still store null, so code that calls String methods on
	 * them relies on no one having done so.
	 */
	private String realname = "";
	private String nickname = "";
	private String email= "";
	// 生肖动物 鼠，牛，虎，兔，龙，蛇，马，羊，猴，鸡，狗，猪
	private String animal = "";
	/**
	 * Login dates are kept as text in whatever form they were set; nothing here parses or orders
	 * them.
	 */
	private String lastLoginDate = "";
	private String beforLastLoginDate = "";
	/**
	 * An int separate from the long id used by equals and hashCode. Two users with the same autoId
	 * but different ids are unequal.
	 */
	private int autoId;
	private int avoirdupois;
	private int     beerId;
	/**
	 * Stored as text and not linked to age: setting it leaves getAge unchanged, and age has to be
	 * set separately.
	 */
	private String birghday = "";
	private int bloodId;
	private int bodybuildId;
	private int characterId; // 19001
	/**
	 * Starts at 1, whereas the other int ids here start at Java's default 0. A fresh User
	 * therefore reports 1 for this field before any data is loaded.
	 */
	private int constellationId = 1; // 星座
	private String mobile = "";

	private String desc = "";
	private int educationId = 0;
	private int faceDescId;
	private int haveBabeId;
	private int homeplaceCityId;
	private int homeplaceProvinceId;
	/**
	 * Separate from the public iconUrl field and from iconSmall, and the three are set
	 * independently. Only icon and iconSmall start as empty strings; iconUrl starts as null.
	 */
	private String icon = "";
	private String iconSmall = "";
	/**
	 * hashCode and equals depend only on this value.
	 */
	private long id;
	/**
	 * Not tied to auth.getIdentity(); updating one leaves the other as it was.
	 */
	private String identityCard= "";
	private int inhabitCityId;
	private int inhabitProvinceId;
	private int languageId;
	/**
	 * Unlike the neighbouring text fields it has no initializer, so getPassword returns null until
	 * setPassword is called.
	 */
	private String password;
	private String regDate = "";
	private int regType;
	private int religionId;
	private int sex; // 性别(男:1,女:2)
	private int marriageId;
	private int nationId;
	private int loveStatusId;
	private int needBabeId;
	private int workMoneyId;
	private int callingId;
	private int smokingId;
	/**
	 * Held as an int, while the matching preference mtStature below is a String, so comparing them
	 * needs a conversion by the caller.
	 */
	private int stature;
	private int specificId;

	/**
	 * Package-private like wherefrom, videoCost and voiceCost, so same-package code can read or
	 * write it directly. It is independent of address, lat and lng, none of which is filled from
	 * it.
	 */
	String location; //所在城市
	private String mtStature; //期望身高
	private String mtAge;
	private String distance;
	private int mtWorkMoneyId;
	private int mtEducationId;
	private int mtProvinceId;
	private int houseId;
	private int infoLevel; // 基本资料度
	private String username; // 账号
	// 0 == 测评（没有测试） 1 == 测评（测试中） 2 == 测评（测评完毕）
	private int loveTest;
	private int level;
	private int check;//完美资料 0:无操作 1:完美资料 2:申请中
	/**
	 * The int showType and the String show below are independent fields. setShowType does not
	 * update show, so code reading one sees nothing written to the other.
	 */
	private int showType;//0:本人 1：新手 2：咨询师 3：导游
	private String show;//0:本人 1：新手 2：咨询师 3：导游 roleId
	private int diffAreaLove;//差地恋
	/**
	 * Costs are plain strings with no numeric parsing here. A caller doing arithmetic must parse
	 * them and handle null, since both start unset.
	 */
	String videoCost;
	String voiceCost;
	private int sexFirst;//性别为第三 0：白 1：男  2：女

	/**
	 * Coordinates are stored as text and default to null. Numeric use requires parsing, and a
	 * malformed value fails only at that point, not when it is set.
	 */
	private String lat;
	private String lng;
	private String address;
	/**
	 * For Java serialization of a User to succeed, a non-null ugc, videoUserInfo or auth, and
	 * every non-null list together with its elements, must itself be serializable. Otherwise
	 * writeObject throws NotSerializableException.
	 */
	private UgcBean ugc;
	private VideoUserInfo videoUserInfo;



	/**
	 * Returns the stored list itself, or null if setQas was never called. The qas field is
	 * declared after these accessors, which Java allows.
	 */
	public List<UserInfoQA> getQas() {
		return qas;
	}

	public void setQas(List<UserInfoQA> qas) {
		this.qas = qas;
	}

	List<UserInfoQA> qas;
	public String getVoiceCost() {
		return voiceCost;
	}

	public void setVoiceCost(String voiceCost) {
		this.voiceCost = voiceCost;
	}

	public String getVideoCost() {
		return videoCost;
	}

	public void setVideoCost(String videoCost) {
		this.videoCost = videoCost;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<String> getLike() {
		return like;
	}

	public void setLike(List<String> like) {
		this.like = like;
	}

	/**
	 * label, declared just below, is a separate list from likeLabel and like. Each has its own
	 * setter and none is derived from another.
	 */
	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	private List<String> label;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Public, so it can be assigned without setSignData; both routes write the same field.
	 */
	public String signData;

	public String getSignData() {
		return signData;
	}
	public void setSignData(String signData) {
		this.signData = signData;
	}
	public String getWherefrom() {
		return wherefrom;
	}

	public void setWherefrom(String wherefrom) {
		this.wherefrom = wherefrom;
	}

	public List<String> getDisliektype() {
		return disliektype;
	}
	public void setDisliektype(List<String> disliektype) {
		this.disliektype = disliektype;
	}
	public List<String> getLikeLabel() {
		return likeLabel;
	}
	public void setLikeLabel(List<String> likeLabel) {
		this.likeLabel = likeLabel;
	}
	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getVideoStatus() {
		return videoStatus;
	}

	public void setVideoStatus(int videoStatus) {
		this.videoStatus = videoStatus;
	}

	//CreditGrade	Int	2	信用
	private int creditGrade;

	public int getCreditGrade() {
		return creditGrade;
	}

	public void setCreditGrade(int creditGrade) {
		this.creditGrade = creditGrade;
	}

	public int getMemberCertification() {
		return memberCertification;
	}

	public void setMemberCertification(int memberCertification) {
		this.memberCertification = memberCertification;
	}

	public int getBalanceNum() {
		return balanceNum;
	}

	public void setBalanceNum(int balanceNum) {
		this.balanceNum = balanceNum;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeChat() {
		return weChat;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	/**
	 * Returns the shared Auth instance, or null when none was set. Changes made through the
	 * returned object show up in this User.
	 */
	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getMaxClick() {
		return maxClick;
	}

	public void setMaxClick(int maxClick) {
		this.maxClick = maxClick;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

	public String getRegTime19() {
		return regTime19;
	}

	public void setRegTime19(String regTime19) {
		this.regTime19 = regTime19;
	}

	public String getUpdateTime19() {
		return updateTime19;
	}

	public void setUpdateTime19(String updateTime19) {
		this.updateTime19 = updateTime19;
	}

	public int getPhotoLimit() {
		return photoLimit;
	}

	public void setPhotoLimit(int photoLimit) {
		this.photoLimit = photoLimit;
	}

	public int getFunctionLevel() {
		return functionLevel;
	}

	public void setFunctionLevel(int functionLevel) {
		this.functionLevel = functionLevel;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getAdvReg() {
		return advReg;
	}

	public void setAdvReg(int advReg) {
		this.advReg = advReg;
	}

	public String getAnimal() {
		return animal;
	}
	public void setAnimal(String animal) {
		this.animal = animal;
	}
	public int getAutoId() {
		return autoId;
	}
	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}
	public int getAvoirdupois() {
		return avoirdupois;
	}
	public void setAvoirdupois(int avoirdupois) {
		this.avoirdupois = avoirdupois;
	}
	public int getBeerId() {
		return beerId;
	}
	public void setBeerId(int beerId) {
		this.beerId = beerId;
	}
	public String getBirghday() {
		return birghday;
	}
	public void setBirghday(String birghday) {
		this.birghday = birghday;
	}
	public int getBloodId() {
		return bloodId;
	}
	public void setBloodId(int bloodId) {
		this.bloodId = bloodId;
	}
	public int getBodybuildId() {
		return bodybuildId;
	}
	public void setBodybuildId(int bodybuildId) {
		this.bodybuildId = bodybuildId;
	}
	public int getCharacterId() {
		return characterId;
	}
	public void setCharacterId(int characterId) {
		this.characterId = characterId;
	}
	public int getConstellationId() {
		return constellationId;
	}
	public void setConstellationId(int constellationId) {
		this.constellationId = constellationId;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getEducationId() {
		return educationId;
	}
	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}
	public int getFaceDescId() {
		return faceDescId;
	}
	public void setFaceDescId(int faceDescId) {
		this.faceDescId = faceDescId;
	}
	public int getHaveBabeId() {
		return haveBabeId;
	}
	public void setHaveBabeId(int haveBabeId) {
		this.haveBabeId = haveBabeId;
	}
	public int getHomeplaceCityId() {
		return homeplaceCityId;
	}
	public void setHomeplaceCityId(int homeplaceCityId) {
		this.homeplaceCityId = homeplaceCityId;
	}
	public int getHomeplaceProvinceId() {
		return homeplaceProvinceId;
	}
	public void setHomeplaceProvinceId(int homeplaceProvinceId) {
		this.homeplaceProvinceId = homeplaceProvinceId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIconSmall() {
		return iconSmall;
	}
	public void setIconSmall(String iconSmall) {
		this.iconSmall = iconSmall;
	}
	public long getId() {
		return id;
	}
	/**
	 * Changing the id of a User already stored in a HashSet, or used as a HashMap key, moves its
	 * hash bucket, so later lookups and removals for it miss. Set the id before inserting the
	 * User.
	 */
	public void setId(long id) {
		this.id = id;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public int getInfoLevel() {
		return infoLevel;
	}
	public void setInfoLevel(int infoLevel) {
		this.infoLevel = infoLevel;
	}
	public int getInhabitCityId() {
		return inhabitCityId;
	}
	public void setInhabitCityId(int inhabitCityId) {
		this.inhabitCityId = inhabitCityId;
	}
	public int getInhabitProvinceId() {
		return inhabitProvinceId;
	}
	public void setInhabitProvinceId(int inhabitProvinceId) {
		this.inhabitProvinceId = inhabitProvinceId;
	}
	public int getLanguageId() {
		return languageId;
	}
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}
	public String getLastLoginDate() {
		return lastLoginDate;
	}
	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLoveStatusId() {
		return loveStatusId;
	}
	public void setLoveStatusId(int loveStatusId) {
		this.loveStatusId = loveStatusId;
	}
	public int getMarriageId() {
		return marriageId;
	}
	public void setMarriageId(int marriageId) {
		this.marriageId = marriageId;
	}
	public int getNationId() {
		return nationId;
	}
	public void setNationId(int nationId) {
		this.nationId = nationId;
	}
	public int getNeedBabeId() {
		return needBabeId;
	}
	public void setNeedBabeId(int needBabeId) {
		this.needBabeId = needBabeId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public int getRegType() {
		return regType;
	}
	public void setRegType(int regType) {
		this.regType = regType;
	}
	public int getReligionId() {
		return religionId;
	}
	public void setReligionId(int religionId) {
		this.religionId = religionId;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getSmokingId() {
		return smokingId;
	}
	public void setSmokingId(int smokingId) {
		this.smokingId = smokingId;
	}
	public int getStature() {
		return stature;
	}
	public void setStature(int stature) {
		this.stature = stature;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getWorkMoneyId() {
		return workMoneyId;
	}
	public void setWorkMoneyId(int workMoneyId) {
		this.workMoneyId = workMoneyId;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getCallingId() {
		return callingId;
	}
	public void setCallingId(int callingId) {
		this.callingId = callingId;
	}
	public int getLoveTest() {
		return loveTest;
	}
	public void setLoveTest(int loveTest) {
		this.loveTest = loveTest;
	}
	@Override
	public int hashCode() {
		// Casting the long id to int keeps only its low 32 bits. For example, id 1 and id
		// 4294967297 (2^32 + 1) both hash to 1, and id 4294967296 hashes to 0 like an unset id.
		// equals still tells these ids apart, so they only share a hash bucket.
		return (int)id;
	}
	/**
	 * Equal when the ids are equal, matching hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof yields false for null, so equals(null) is false without a separate check, and
		// a subclass instance with the same id counts as equal. Only the id is compared: two fresh
		// objects are equal because both ids are 0. Adding an updated copy with the same id to a
		// HashSet therefore leaves the old one in place.
		return o instanceof User && ((User) o).id == id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	private int age;
	public int getHouseId() {
		return houseId;
	}
	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
	public String getBeforLastLoginDate() {
		return beforLastLoginDate;
	}
	public void setBeforLastLoginDate(String beforLastLoginDate) {
		this.beforLastLoginDate = beforLastLoginDate;
	}
	public int getCheck() {
		return check;
	}
	public void setCheck(int check) {
		this.check = check;
	}
	public int getCall() {
		return call;
	}
	public void setCall(int call) {
		this.call = call;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public String getShow() {
		return show;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public int getMtProvinceId() {
		return mtProvinceId;
	}
	public void setMtProvinceId(int mtProvinceId) {
		this.mtProvinceId = mtProvinceId;
	}
	public String getMtAge() {
		return mtAge;
	}
	public void setMtAge(String mtAge) {
		this.mtAge = mtAge;
	}
	public String getMtStature() {
		return mtStature;
	}
	public void setMtStature(String mtStature) {
		this.mtStature = mtStature;
	}
	public int getMtEducationId() {
		return mtEducationId;
	}
	public void setMtEducationId(int mtEducationId) {
		this.mtEducationId = mtEducationId;
	}
	public int getMtWorkMoneyId() {
		return mtWorkMoneyId;
	}
	public void setMtWorkMoneyId(int mtWorkMoneyId) {
		this.mtWorkMoneyId = mtWorkMoneyId;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getSpecificId() {
		return specificId;
	}
	public void setSpecificId(int specificId) {
		this.specificId = specificId;
	}
	public int getDiffAreaLove() {
		return diffAreaLove;
	}
	public void setDiffAreaLove(int diffAreaLove) {
		this.diffAreaLove = diffAreaLove;
	}
	public int getSexFirst() {
		return sexFirst;
	}
	public void setSexFirst(int sexFirst) {
		this.sexFirst = sexFirst;
	}

	/**
	 * Elements are boxed Integers, so unboxing a null element into an int throws
	 * NullPointerException.
	 */
	public List<Integer> getCharm() {
		return charm;
	}

	public void setCharm(List<Integer> charm) {
		this.charm = charm;
	}

	/**
	 * Returns the nested object by reference; it is null until set.
	 */
	public VideoUserInfo getVideoUserInfo() {
		return videoUserInfo;
	}

	public void setVideoUserInfo(VideoUserInfo videoUserInfo) {
		this.videoUserInfo = videoUserInfo;
	}

	public UgcBean getUgc() {
		return ugc;
	}

	public void setUgc(UgcBean ugc) {
		this.ugc = ugc;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Stores the string as passed, with no range or format check, so "abc" is kept and returned by
	 * getLat unchanged.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
