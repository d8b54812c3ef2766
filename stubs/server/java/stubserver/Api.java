/*
 * Stand-in for the app server's interfaces (/Interface/<Name>.ashx): keeps the tables of
 * stubs/server/seed.json in memory and computes every answer, {"ret":1,"data":...} ("total" is
 * the page count of paged lists, "ret" 0 a refusal), from them and from what earlier calls wrote.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Api {

	// 论坛帖子、评论每页条数
	static final int FORUM_PAGE_SIZE = 5;
	// 其它分页列表每页条数
	static final int PAGE_SIZE = 10;
	// 摇一摇的范围（公里）
	static final double SHAKE_KM = 10;

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	// 上传的文件，文件名 -> 内容
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public Api(File seed) throws IOException {
		String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		JSONObject all = JSON.parseObject(text, Feature.OrderedField);
		for (String name : all.keySet()) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object row : all.getJSONArray(name)) {
				rows.add((JSONObject) row);
			}
			tables.put(name, rows);
		}
	}

	public byte[] upload(String name) {
		return uploads.get(name);
	}

	/** 处理一个接口，返回 JSON 文本；没有这个接口时返回 null */
	public String call(String name, Map<String, String> p, Map<String, StubServer.Upload> files) {
		Object answer;
		try {
			answer = answer(name, p, files);
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = refuse();
		}
		return answer == null ? null : JSON.toJSONString(answer);
	}

	private JSONObject answer(String name, Map<String, String> p, Map<String, StubServer.Upload> files) {
		switch (name) {
		// 用户
		case "Login": {
			JSONObject u = null;
			for (JSONObject row : table("users")) {
				if (row.getString("S_Phone").equals(p.get("loginName"))
						&& row.getString("S_Password").equals(p.get("password"))) {
					u = row;
				}
			}
			return u == null ? refuse() : ok(student(u, u.getString("ID")));
		}
		case "UpdatePwd": {
			JSONObject u = find("users", "ID", p.get("sid"));
			if (u == null || !u.getString("S_Password").equals(p.get("opwd"))) {
				return refuse();
			}
			u.put("S_Password", p.get("npwd"));
			return ok("");
		}
		case "UpdateStudent": {
			JSONObject u = find("users", "ID", p.get("id"));
			if (u == null) {
				return refuse();
			}
			u.put("S_RealName", p.get("realName"));
			u.put("S_Company", p.get("company"));
			u.put("S_Jobs", p.get("jobs"));
			return ok("");
		}
		case "UploadPicture": {
			JSONObject u = find("users", "ID", p.get("upid"));
			if (u == null || files.get("pic") == null) {
				return refuse();
			}
			u.put("S_Picture", store(files.get("pic")));
			return ok(u.getString("S_Picture"));
		}

		// 学院
		case "GetBulletinBoardList":
			return ok(sorted(table("bulletins"), "BB_Sort", false));
		case "GetAcademyInfo": {
			List<JSONObject> list = sorted(table("academy"), "AI_CreateDate", true);
			return list.isEmpty() ? refuse() : ok(list.get(0));
		}
		case "GetTeachersTeamList":
			return ok(table("teachers"));
		case "GetStudentsFeelList":
			return ok(table("studentsFeel"));
		case "GetAcademySilhouetteList":
			return ok(sorted(table("silhouettes"), "AS_Sort", false));
		case "GetAnaInfoList":
			return page(sorted(table("ana"), "AI_CreateDate", true), p.get("page"), PAGE_SIZE);

		// 课程
		case "GetCourseIntrList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : table("courseIntros")) {
				JSONObject c = copy(row);
				c.put("CI_Teacher", find("teachers", "ID", row.getString("CI_TeacherID")));
				list.add(c);
			}
			return ok(list);
		}
		case "GetCoursePlanList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : table("coursePlans")) {
				JSONObject c = new JSONObject(true);
				c.put("ID", row.getString("ID"));
				c.put("CourseName", find("courseIntros", "ID", row.getString("CP_CourseID")).getString("CI_Title"));
				c.put("CP_CourseStartDate", row.getString("CP_CourseStartDate"));
				c.put("CP_CourseEndDate", row.getString("CP_CourseEndDate"));
				c.put("CP_CourseTime", row.getString("CP_CourseTime"));
				c.put("CP_Address", row.getString("CP_Address"));
				// 1 未申请，2 已通过待确认，3 已确认，4 未通过
				JSONObject apply = courseApply(row.getString("ID"), p.get("userid"));
				c.put("CP_State", apply == null ? 1 : apply.getIntValue("CA_State"));
				c.put("CP_Reminder", row.getString("CP_Reminder"));
				list.add(c);
			}
			return page(list, p.get("page"), PAGE_SIZE);
		}
		case "AddCourseApply": {
			JSONObject apply = courseApply(p.get("cpid"), p.get("sid"));
			int state = apply == null ? 1 : apply.getIntValue("CA_State");
			if ("1".equals(p.get("state")) && state == 1 && find("coursePlans", "ID", p.get("cpid")) != null) {
				apply = new JSONObject(true);
				apply.put("ID", nextId("courseApplies"));
				apply.put("CA_CPID", p.get("cpid"));
				apply.put("CA_SID", p.get("sid"));
				apply.put("CA_State", 2);
				table("courseApplies").add(apply);
				return ok(apply.getString("ID"));
			} else if ("2".equals(p.get("state")) && state == 2) {
				apply.put("CA_State", 3);
				return ok(apply.getString("ID"));
			}
			return refuse();
		}
		case "GetCourseApply": {
			JSONObject apply = courseApply(p.get("cpid"), p.get("sid"));
			if (apply == null) {
				return refuse();
			}
			JSONObject c = new JSONObject(true);
			c.put("ID", apply.getString("ID"));
			c.put("CA_Schedule", apply.getString("CA_Schedule"));
			c.put("CA_StayDemand", apply.getString("CA_StayDemand"));
			return ok(c);
		}
		case "UpdateSchedule":
			return update("courseApplies", p.get("caid"), "CA_Schedule", p.get("schedule"));
		case "UpdateStayDemand":
			return update("courseApplies", p.get("caid"), "CA_StayDemand", p.get("stayDemand"));

		// 院长课堂
		case "GetChatSectionList":
			return ok(sorted(table("chatSections"), "CS_Sort", false));
		case "GetDeanChatList": {
			JSONObject section = find("chatSections", "ID", p.get("csid"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : sorted(table("deanChats"), "DC_CreateDate", false)) {
				if (row.getString("DC_CSID").equals(p.get("csid"))) {
					JSONObject c = new JSONObject(true);
					c.put("ID", row.getString("ID"));
					c.put("DC_SID", row.getString("DC_SID"));
					// 1 自己发的
					c.put("DC_MType", row.getString("DC_SID").equals(p.get("userid")) ? "1" : "2");
					c.put("DC_CSID", row.getString("DC_CSID"));
					c.put("DC_State", row.getString("DC_State"));
					c.put("DC_Msg", row.getString("DC_Msg"));
					c.put("DC_Picture", row.getString("DC_Picture"));
					c.put("DC_CreateDate", row.getString("DC_CreateDate"));
					c.put("StudentName", find("users", "ID", row.getString("DC_SID")).getString("S_RealName"));
					c.put("CSName", section.getString("CS_Name"));
					list.add(c);
				}
			}
			return ok(list);
		}
		case "AddDeanChat": {
			if (find("users", "ID", p.get("sid")) == null || find("chatSections", "ID", p.get("csid")) == null) {
				return refuse();
			}
			JSONObject row = new JSONObject(true);
			row.put("ID", nextId("deanChats"));
			row.put("DC_SID", p.get("sid"));
			row.put("DC_CSID", p.get("csid"));
			row.put("DC_State", "1");
			row.put("DC_Msg", p.get("msg") == null ? "" : p.get("msg"));
			row.put("DC_Picture", files.get("pic") == null ? "" : store(files.get("pic")));
			row.put("DC_CreateDate", now());
			table("deanChats").add(row);
			return ok(row.getString("ID"));
		}

		// 论坛
		case "GetForumPostsList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : newestFirst(table("forumPosts"), "FP_CreateDate")) {
				if (row.getString("FP_PostsType").equals(p.get("typeid"))) {
					JSONObject author = find("users", "ID", row.getString("FP_SID"));
					JSONObject c = new JSONObject(true);
					c.put("ID", row.getString("ID"));
					// 没有图片时不给这个字段
					c.put("FP_Picture", row.getString("FP_Picture"));
					c.put("FP_Title", row.getString("FP_Title"));
					c.put("FP_Content", row.getString("FP_Content"));
					c.put("FP_PostsType", row.getString("FP_PostsType"));
					c.put("FP_PostsAuthor", author.getString("S_RealName"));
					c.put("FP_AuthorPicture", author.getString("S_Picture"));
					c.put("FP_CreateDate", row.getString("FP_CreateDate"));
					list.add(c);
				}
			}
			return page(list, p.get("page"), FORUM_PAGE_SIZE);
		}
		case "AddPosts": {
			if (find("users", "ID", p.get("sid")) == null) {
				return refuse();
			}
			JSONObject row = new JSONObject(true);
			row.put("ID", nextId("forumPosts"));
			row.put("FP_PostsType", p.get("typeid"));
			row.put("FP_SID", p.get("sid"));
			row.put("FP_Title", p.get("title"));
			row.put("FP_Content", p.get("content"));
			if (files.get("pic") != null) {
				row.put("FP_Picture", store(files.get("pic")));
			}
			row.put("FP_CreateDate", now());
			table("forumPosts").add(row);
			return ok(row.getString("ID"));
		}
		case "GetCommentList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : newestFirst(table("comments"), "C_CreateDate")) {
				if (row.getString("C_FPID").equals(p.get("fpid"))) {
					JSONObject author = find("users", "ID", row.getString("C_SID"));
					JSONObject c = new JSONObject(true);
					c.put("ID", row.getString("ID"));
					c.put("C_CommentAuthor", author.getString("S_RealName"));
					c.put("C_CreateDate", row.getString("C_CreateDate"));
					c.put("C_Content", row.getString("C_Content"));
					c.put("C_AuthorPicture", author.getString("S_Picture"));
					list.add(c);
				}
			}
			return page(list, p.get("page"), FORUM_PAGE_SIZE);
		}
		case "AddComment": {
			if (find("users", "ID", p.get("sid")) == null || find("forumPosts", "ID", p.get("fpid")) == null) {
				return refuse();
			}
			JSONObject row = new JSONObject(true);
			row.put("ID", nextId("comments"));
			row.put("C_FPID", p.get("fpid"));
			row.put("C_SID", p.get("sid"));
			row.put("C_Content", p.get("content"));
			row.put("C_CreateDate", now());
			table("comments").add(row);
			return ok(row.getString("ID"));
		}

		// 查找同学
		case "GetIndustryInfoList":
			return ok(table("industries"));
		case "GetAreaCityList":
			return ok(sorted(table("cities"), "PinYin", false));
		case "GetStudentList": {
			// typeid 1 按行业 ID，2 按地区名
			String key = "1".equals(p.get("typeid")) ? "S_IndustryID" : "2".equals(p.get("typeid")) ? "S_AreaCityName" : null;
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject u : table("users")) {
				if (key != null && u.getString(key).equals(p.get("id")) && !u.getString("ID").equals(p.get("userid"))) {
					list.add(student(u, p.get("userid")));
				}
			}
			return ok(list);
		}

		// 交换联系方式
		case "AddMakeFriends": {
			if (find("users", "ID", p.get("sid")) == null || find("users", "ID", p.get("ssid")) == null) {
				JSONObject failed = refuse();
				failed.put("ret", -1);
				return failed;
			}
			for (JSONObject row : table("makeFriends")) {
				if (row.getString("SID").equals(p.get("sid")) && row.getString("SSID").equals(p.get("ssid"))
						&& row.getString("State").equals("1")) {
					// 已有未处理的申请
					return refuse();
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("ID", nextId("makeFriends"));
			row.put("SID", p.get("sid"));
			row.put("SSID", p.get("ssid"));
			row.put("Msg", p.get("msg"));
			row.put("State", "1");
			row.put("CreateDate", now());
			table("makeFriends").add(row);
			return ok(row.getString("ID"));
		}
		case "GetMakeFriendsList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : newestFirst(table("makeFriends"), "CreateDate")) {
				if (row.getString("SSID").equals(p.get("userid"))) {
					JSONObject from = find("users", "ID", row.getString("SID"));
					JSONObject c = new JSONObject(true);
					c.put("ID", row.getString("ID"));
					c.put("SID", row.getString("SID"));
					c.put("StuName", from.getString("S_RealName"));
					c.put("StuPicture", from.getString("S_Picture"));
					c.put("Msg", row.getString("Msg"));
					c.put("State", row.getString("State"));
					list.add(c);
				}
			}
			return ok(list);
		}
		case "AddFriends": {
			JSONObject row = find("makeFriends", "ID", p.get("mfid"));
			if (row == null || !row.getString("SSID").equals(p.get("sid")) || !row.getString("SID").equals(p.get("fsid"))) {
				return refuse();
			}
			row.put("State", "2");
			if (!friends(p.get("sid"), p.get("fsid"))) {
				JSONObject pair = new JSONObject(true);
				pair.put("SID", p.get("sid"));
				pair.put("FSID", p.get("fsid"));
				table("friends").add(pair);
			}
			return ok("");
		}
		case "CleanMakeFriends": {
			List<JSONObject> rows = table("makeFriends");
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (rows.get(i).getString("SSID").equals(p.get("userid"))) {
					rows.remove(i);
				}
			}
			return ok("");
		}

		// 微方位
		case "AddUserLocation": {
			JSONObject u = find("users", "ID", p.get("sid"));
			if (u == null) {
				return refuse();
			}
			u.put("S_Location", p.get("location"));
			u.put("S_LocationCity", p.get("city"));
			return ok("");
		}
		case "DelUserLocation": {
			JSONObject u = find("users", "ID", p.get("sid"));
			if (u == null) {
				return refuse();
			}
			u.remove("S_Location");
			u.remove("S_LocationCity");
			return ok("");
		}
		case "SearchLocalStudent":
			return ok(nearby(p.get("location"), p.get("userid"), p.get("city"), -1));
		case "ShakeSearch":
			return ok(nearby(p.get("location"), p.get("userid"), null, SHAKE_KM));
		default:
			return null;
		}
	}

	// ---- 查询与计算 ----

	private List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject row : table(table)) {
			if (row.getString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private JSONObject update(String table, String id, String key, String value) {
		JSONObject row = find(table, "ID", id);
		if (row == null) {
			return refuse();
		}
		row.put(key, value);
		return ok("");
	}

	private JSONObject courseApply(String cpid, String sid) {
		for (JSONObject row : table("courseApplies")) {
			if (row.getString("CA_CPID").equals(cpid) && row.getString("CA_SID").equals(sid)) {
				return row;
			}
		}
		return null;
	}

	private boolean friends(String a, String b) {
		for (JSONObject row : table("friends")) {
			if (row.getString("SID").equals(a) && row.getString("FSID").equals(b)
					|| row.getString("SID").equals(b) && row.getString("FSID").equals(a)) {
				return true;
			}
		}
		return false;
	}

	/** 同学资料；电话只给本人和交换过联系方式的人 */
	private JSONObject student(JSONObject u, String viewer) {
		JSONObject industry = find("industries", "ID", u.getString("S_IndustryID"));
		JSONObject s = new JSONObject(true);
		s.put("ID", u.getString("ID"));
		s.put("S_Picture", u.getString("S_Picture"));
		s.put("S_RealName", u.getString("S_RealName"));
		s.put("S_Company", u.getString("S_Company"));
		s.put("S_Jobs", u.getString("S_Jobs"));
		if (u.getString("ID").equals(viewer) || friends(u.getString("ID"), viewer)) {
			s.put("S_Phone", u.getString("S_Phone"));
		}
		s.put("S_AreaCityName", u.getString("S_AreaCityName"));
		s.put("S_IndustryName", industry == null ? "" : industry.getString("IndustryName"));
		return s;
	}

	/** 有位置的其他同学，按距离由近到远；city 不为空时只要该城市，maxKm 不小于 0 时只要范围内的 */
	private List<JSONObject> nearby(String location, String userid, String city, double maxKm) {
		double[] here = latLng(location);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : table("users")) {
			if (u.getString("S_Location") == null || u.getString("ID").equals(userid)
					|| city != null && !city.equals(u.getString("S_LocationCity"))) {
				continue;
			}
			double[] there = latLng(u.getString("S_Location"));
			double km = distance(here[0], here[1], there[0], there[1]);
			if (maxKm < 0 || km <= maxKm) {
				JSONObject r = new JSONObject(true);
				r.put("Student", student(u, userid));
				r.put("Distance", String.format(Locale.US, "%.1f", km));
				r.put("km", km);
				list.add(r);
			}
		}
		list.sort(Comparator.comparingDouble(r -> r.getDoubleValue("km")));
		for (JSONObject r : list) {
			r.remove("km");
		}
		return list;
	}

	/** "纬度,经度" */
	private static double[] latLng(String location) {
		String[] parts = location.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	/** 两点间的球面距离（公里） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 按字段排序（数字按数值），再按 ID */
	private static List<JSONObject> sorted(List<JSONObject> rows, final String key, boolean descending) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Comparator<JSONObject> order = new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = compareValues(a.getString(key), b.getString(key));
				return c != 0 ? c : compareValues(a.getString("ID"), b.getString("ID"));
			}
		};
		list.sort(descending ? order.reversed() : order);
		return list;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, String dateKey) {
		return sorted(rows, dateKey, true);
	}

	private static int compareValues(String a, String b) {
		if (a.matches("\\d+") && b.matches("\\d+")) {
			return Long.compare(Long.parseLong(a), Long.parseLong(b));
		}
		return a.compareTo(b);
	}

	private String nextId(String table) {
		long max = 0;
		for (JSONObject row : table(table)) {
			max = Math.max(max, Long.parseLong(row.getString("ID")));
		}
		return String.valueOf(max + 1);
	}

	/** 保存上传的文件，返回它的地址 */
	private String store(StubServer.Upload file) {
		String ext = ".jpg";
		if (file.fileName != null && file.fileName.lastIndexOf('.') >= 0) {
			ext = file.fileName.substring(file.fileName.lastIndexOf('.'));
		}
		String name = "u" + (uploads.size() + 1) + ext;
		uploads.put(name, file.bytes);
		return StubServer.HOST + "/upload/" + name;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject copy(JSONObject row) {
		return new JSONObject(new java.util.LinkedHashMap<String, Object>(row));
	}

	// ---- 应答 ----

	private static JSONObject ok(Object data) {
		JSONObject json = new JSONObject(true);
		json.put("ret", 1);
		json.put("data", data);
		return json;
	}

	/** 分页：page 从 1 开始，total 为总页数 */
	private static JSONObject page(List<JSONObject> list, String page, int size) {
		int p = Integer.parseInt(page);
		JSONArray data = new JSONArray();
		for (int i = (p - 1) * size; i < Math.min(list.size(), p * size); i++) {
			data.add(list.get(i));
		}
		JSONObject json = ok(data);
		json.put("total", (list.size() + size - 1) / size);
		return json;
	}

	private static JSONObject refuse() {
		JSONObject json = new JSONObject(true);
		json.put("ret", 0);
		json.put("data", "");
		return json;
	}
}
