/* Part of the stand-in for the coach app's back end (see StubServer.java): its calls. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import stubserver.Store.AcceptPlan;
import stubserver.Store.ExamPlan;
import stubserver.Store.Message;
import stubserver.Store.PlanStudent;
import stubserver.Store.Student;
import stubserver.Store.Vehicle;
import stubserver.Store.WorkTime;

/**
 * The calls under /app (see the README's stand-in section), one method each, every reply worked
 * out from the store. A refusal is thrown as {@link Refusal} and answered as {"msg": reason}.
 */
final class Api {
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String reason) { super(reason); }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    /** Path under /app -> handler. */
    final Map<String, Function<StubServer.Request, JsonObject>> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        routes.put("/user/login", this::login);
        routes.put("/user/repassword", this::repassword);
        routes.put("/user/updateUserName", this::updateUserName);
        routes.put("/user/updateUserFace", this::updateUserFace);
        routes.put("/user/logout", this::logout);
        routes.put("/user/coach/getCoachWorkTime", this::getCoachWorkTime);
        routes.put("/user/coach/updateWorkTime", this::updateWorkTime);
        routes.put("/user/coach/getCoachMessage", this::getCoachMessage);
        routes.put("/user/coach/updateReadNotice", this::updateReadNotice);
        routes.put("/user/coach/indexPhoto", this::indexPhoto);
        routes.put("/user/coach/getCoachStuList", this::getCoachStuList);
        routes.put("/user/coach/selectStuByNamePhone", this::selectStuByNamePhone);
        routes.put("/user/coach/getAcceptPlanList", this::getAcceptPlanList);
        routes.put("/user/coach/saveAcceptStu", this::saveAcceptStu);
        routes.put("/user/coach/getExamPlanList", this::getExamPlanList);
        routes.put("/user/coach/saveExamStu", this::saveExamStu);
        routes.put("/user/coach/updateExamStuRegister", this::updateExamStuRegister);
        routes.put("/user/coach/getCoachClassByTime", this::getCoachClassByTime);
        routes.put("/user/coach/doMobileReleaseClassByDay", this::doMobileReleaseClassByDay);
        routes.put("/user/coach/getCoachClassDate", this::getCoachClassDate);
        routes.put("/user/coach/getCoachClassOrder", this::getCoachClassOrder);
        routes.put("/user/coach/updateIsSign", this::updateIsSign);
        routes.put("/user/getVideoList", this::getVideoList);
    }

    boolean knownSession(String sessionId) {
        return sessionId != null && store.sessions.containsKey(sessionId);
    }

    // ---- user ----

    private JsonObject login(StubServer.Request r) {
        Store.Coach c = store.data.coach;
        if (!c.phone.equals(r.text("phone"))) throw new Refusal("账号不存在");
        if (!c.password.equals(r.text("password"))) throw new Refusal("密码错误");
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(sessionId, c.phone);
        return obj("msg", 0, "sessionId", sessionId, "coachCode", c.coachCode, "username", c.username, "face", c.face);
    }

    private JsonObject repassword(StubServer.Request r) {
        if (!store.data.coach.password.equals(r.text("oldPassword"))) throw new Refusal("原密码错误");
        store.data.coach.password = r.text("newPassword");
        return ok();
    }

    private JsonObject updateUserName(StubServer.Request r) {
        store.data.coach.username = r.text("userName");
        return ok();
    }

    private JsonObject updateUserFace(StubServer.Request r) {
        byte[] picture = r.files.get("avater");
        if (picture == null) throw new Refusal("没有收到头像图片");
        String name = r.fileNames.getOrDefault("avater", "").toLowerCase();
        String path = "face/" + (++store.uploads) + (name.endsWith(".png") ? ".png" : ".jpg");
        store.files.put(path, picture);
        store.data.coach.face = path;
        return obj("msg", 0, "face", path);
    }

    private JsonObject logout(StubServer.Request r) {
        store.sessions.remove(r.text("sessionId"));
        return ok();
    }

    // ---- work times, messages, pictures, students, videos ----

    private JsonObject getCoachWorkTime(StubServer.Request r) {
        return obj("msg", 0, "data", GSON.toJsonTree(store.data.workTimes));
    }

    private JsonObject updateWorkTime(StubServer.Request r) {
        int id = r.number("workTimeId");
        for (WorkTime w : store.data.workTimes) {
            if (w.workTimeId == id) {
                w.isDisable = r.number("isDisable");
                return ok();
            }
        }
        throw new Refusal("工作时间不存在");
    }

    private JsonObject getCoachMessage(StubServer.Request r) {
        List<Message> all = new ArrayList<>(store.data.messages);
        all.sort(Comparator.comparing((Message m) -> m.createDate).reversed());
        JsonObject reply = ok();
        reply.add("messageList", GSON.toJsonTree(page(all, r, reply)));
        return reply;
    }

    private JsonObject updateReadNotice(StubServer.Request r) {
        int id = r.number("rowId");
        for (Message m : store.data.messages) {
            if (m.rowId == id) {
                m.isRead = 1;
                return ok();
            }
        }
        throw new Refusal("消息不存在");
    }

    private JsonObject indexPhoto(StubServer.Request r) {
        return obj("msg", 0, "photoList", GSON.toJsonTree(store.data.photos));
    }

    private JsonObject getCoachStuList(StubServer.Request r) {
        return obj("msg", 0, "stuList", GSON.toJsonTree(store.data.students));
    }

    private JsonObject selectStuByNamePhone(StubServer.Request r) {
        String text = r.text("namePhone").trim();
        List<Student> found = new ArrayList<>();
        for (Student s : store.data.students) {
            if (s.userName.contains(text) || s.userPhone.contains(text)) found.add(s);
        }
        return obj("msg", 0, "studentList", GSON.toJsonTree(found));
    }

    private JsonObject getVideoList(StubServer.Request r) {
        int subject = r.number("subject");
        JsonArray list = new JsonArray();
        for (Store.Video v : store.data.videos) if (v.subject == subject) list.add(GSON.toJsonTree(v));
        return obj("msg", 0, "videoList", list);
    }

    // ---- accept plans and exam plans ----

    private JsonObject getAcceptPlanList(StubServer.Request r) {
        JsonObject reply = ok();
        JsonArray list = new JsonArray();
        for (AcceptPlan p : page(store.data.acceptPlans, r, reply)) {
            JsonArray students = new JsonArray();
            for (PlanStudent ps : p.students) {
                Student s = studentOrBlank(ps.stuCode);
                students.add(obj("acceptPlanId", p.rowId, "acceptCode", p.acceptCode, "stuCode", ps.stuCode,
                        "userName", s.userName, "cardCode", s.cardCode, "acceptDate", p.acceptDate,
                        "isSelected", ps.isSelected));
            }
            list.add(obj("rowId", p.rowId, "acceptCode", p.acceptCode, "acceptDate", p.acceptDate,
                    "orderLimit", selectedCount(p.students), "allowLimit", p.allowLimit,
                    "acceptStatus", p.acceptStatus, "isLock", p.isLock, "stuAcceptList", students));
        }
        reply.add("acceptPlanList", list);
        return reply;
    }

    private JsonObject saveAcceptStu(StubServer.Request r) {
        int id = r.number("acceptPlanId");
        for (AcceptPlan p : store.data.acceptPlans) {
            if (p.rowId == id) {
                if (p.isLock == 1) throw new Refusal("该计划已锁定");
                select(p.students, r.list("studentCodeStr"));
                return ok();
            }
        }
        throw new Refusal("受理计划不存在");
    }

    private JsonObject getExamPlanList(StubServer.Request r) {
        int type = r.number("examType");
        List<ExamPlan> ofType = new ArrayList<>();
        for (ExamPlan p : store.data.examPlans) if (p.examType == type) ofType.add(p);
        JsonObject reply = ok();
        JsonArray list = new JsonArray();
        for (ExamPlan p : page(ofType, r, reply)) {
            JsonArray students = new JsonArray();
            for (PlanStudent ps : p.students) {
                Student s = studentOrBlank(ps.stuCode);
                students.add(obj("stuCode", ps.stuCode, "userName", s.userName, "userPhone", s.userPhone,
                        "cardCode", s.cardCode, "signUpDate", ps.signUpDate, "isSelected", ps.isSelected,
                        "isRegister", ps.isRegister));
            }
            list.add(obj("rowId", p.rowId, "examCode", p.examCode, "examType", p.examType,
                    "openDate", p.openDate, "beginTime", p.beginTime, "status", p.status,
                    "allowLimit", p.allowLimit, "orderLimit", selectedCount(p.students),
                    "brandName", p.brandName, "vehicleKine", p.vehicleKine, "stuExamList", students));
        }
        reply.add("examPlanList", list);
        return reply;
    }

    private JsonObject saveExamStu(StubServer.Request r) {
        select(examPlan(r.number("examPlanId")).students, r.list("studentCodeStr"));
        return ok();
    }

    private JsonObject updateExamStuRegister(StubServer.Request r) {
        ExamPlan plan = examPlan(r.number("examPlanId"));
        List<String> codes = r.list("studentCodeStr");
        List<String> flags = r.list("isRegisterStr");
        if (codes.size() != flags.size()) throw new Refusal("学员与报考标记数量不一致");
        for (int i = 0; i < codes.size(); i++) {
            int flag = StubServer.Request.parseInt(flags.get(i), "isRegisterStr");
            for (PlanStudent ps : plan.students) if (ps.stuCode.equals(codes.get(i))) ps.isRegister = flag;
        }
        return ok();
    }

    private ExamPlan examPlan(int id) {
        for (ExamPlan p : store.data.examPlans) if (p.rowId == id) return p;
        throw new Refusal("考试计划不存在");
    }

    /** The listed students of a plan become selected, the others not. */
    private static void select(List<PlanStudent> students, List<String> codes) {
        Set<String> chosen = new HashSet<>(codes);
        for (PlanStudent ps : students) ps.isSelected = chosen.contains(ps.stuCode) ? 1 : 0;
    }

    private static int selectedCount(List<PlanStudent> students) {
        int n = 0;
        for (PlanStudent ps : students) if (ps.isSelected == 1) n++;
        return n;
    }

    // ---- class arrangements ----

    private JsonObject getCoachClassByTime(StubServer.Request r) {
        return obj("msg", 0, "data", arrangement(store.arrangements.get(r.day("openDate"))));
    }

    /**
     * One entry per vehicle, each with the open work times and every student unchosen; a stored
     * day's slots are laid over it (their kinds and chosen students), closed ones included.
     */
    private JsonArray arrangement(JsonArray stored) {
        List<WorkTime> times = new ArrayList<>(store.data.workTimes);
        times.sort(Comparator.comparing((WorkTime w) -> w.beginTime));
        JsonArray out = new JsonArray();
        for (Vehicle v : store.data.vehicles) {
            Map<Integer, JsonObject> storedSlots = new HashMap<>();
            for (JsonObject sv : objects(stored)) {
                if (!str(sv, "vehicleCode").equals(v.vehicleCode)) continue;
                for (JsonObject w : objects(sv.get("workTimeList"))) storedSlots.put(num(w, "workTimeId"), w);
            }
            JsonArray slots = new JsonArray();
            for (WorkTime w : times) {
                JsonObject kept = storedSlots.get(w.workTimeId);
                if (w.isDisable != 1 && kept == null) continue;
                Set<String> chosen = new HashSet<>();
                for (JsonObject s : objects(kept == null ? null : kept.get("stuList"))) {
                    if (num(s, "isSelected") == 1) chosen.add(str(s, "stuCode"));
                }
                JsonArray students = new JsonArray();
                for (Student s : store.data.students) {
                    students.add(obj("stuCode", s.stuCode, "userName", s.userName, "userPhone", s.userPhone,
                            "subjectType", s.subjectType, "isSelected", chosen.contains(s.stuCode) ? 1 : 0));
                }
                JsonObject slot = obj("workTimeId", w.workTimeId, "beginTime", w.beginTime, "endTime", w.endTime,
                        "subject", 0, "teachKind", 0, "classKind", 0, "allowNum", 0, "stuList", students);
                if (kept != null) {
                    for (String key : new String[] {"subject", "teachKind", "classKind", "allowNum"}) {
                        slot.addProperty(key, num(kept, key));
                    }
                }
                slots.add(slot);
            }
            out.add(obj("rowId", v.rowId, "vehicleCode", v.vehicleCode, "licensePlate", v.licensePlate,
                    "workTimeList", slots));
        }
        return out;
    }

    private JsonObject doMobileReleaseClassByDay(StubServer.Request r) {
        LocalDate day = r.day("openDate");
        JsonElement data;
        try {
            data = JsonParser.parseString(r.text("jsonStr")).getAsJsonObject().get("data");
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || !data.isJsonArray()) throw new Refusal("课程数据格式错误");
        store.arrangements.put(day, data.getAsJsonArray().deepCopy());
        return ok();
    }

    private JsonObject getCoachClassDate(StubServer.Request r) {
        LocalDate first = r.day("curDateMon").withDayOfMonth(1);
        JsonArray dates = new JsonArray();
        for (LocalDate d : store.arrangements.subMap(first, first.plusMonths(1)).keySet()) {
            dates.add(obj("openDate", d + "T00:00:00"));
        }
        return obj("msg", 0, "dateList", dates);
    }

    /** The day's open slots (classKind 1) with chosen students, per vehicle, by begin time. */
    private JsonObject getCoachClassOrder(StubServer.Request r) {
        LocalDate day = r.day("openDate");
        JsonArray arrangement = store.arrangements.getOrDefault(day, new JsonArray());
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject v : objects(arrangement)) {
            String vehicleCode = str(v, "vehicleCode");
            String plate = str(v, "licensePlate");
            Vehicle known = store.vehicle(vehicleCode);
            if (plate.isEmpty() && known != null) plate = known.licensePlate;
            for (JsonObject w : objects(v.get("workTimeList"))) {
                if (num(w, "classKind") != 1) continue;
                JsonArray signList = new JsonArray();
                for (JsonObject s : objects(w.get("stuList"))) {
                    if (num(s, "isSelected") != 1) continue;
                    String stuCode = str(s, "stuCode");
                    Student st = store.student(stuCode);
                    int id = store.classItemId(day, vehicleCode, num(w, "workTimeId"), stuCode);
                    signList.add(obj("classItemId", id, "subject", num(w, "subject"), "licensePlate", plate,
                            "cardCode", st != null ? st.cardCode : str(s, "cardCode"), "stuCode", stuCode,
                            "userName", st != null ? st.userName : str(s, "userName"),
                            "userPhone", st != null ? st.userPhone : str(s, "userPhone"),
                            "isSign", store.signs.getOrDefault(id, num(s, "isSign"))));
                }
                if (signList.size() == 0) continue;
                slots.add(obj("beginTime", str(w, "beginTime"), "endTime", str(w, "endTime"),
                        "workTimeId", num(w, "workTimeId"), "stuSignList", signList));
            }
        }
        slots.sort(Comparator.comparing((JsonObject o) -> o.get("beginTime").getAsString()));
        JsonArray data = new JsonArray();
        slots.forEach(data::add);
        return obj("msg", 0, "data", data);
    }

    private JsonObject updateIsSign(StubServer.Request r) {
        int id = r.number("classItemId");
        String key = store.classItemKeys.get(id);
        if (key == null) throw new Refusal("课程不存在");
        String stuCode = r.text("stuCode");
        if (!stuCode.isEmpty() && !key.endsWith("|" + stuCode)) throw new Refusal("该学员不在此课程中");
        store.signs.put(id, r.number("isSign"));
        return ok();
    }

    // ---- helpers ----

    private static JsonObject ok() {
        return obj("msg", 0);
    }

    /** A JSON object from key, value pairs; a value is a JsonElement, a Number or text. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else o.addProperty(key, value == null ? null : value.toString());
        }
        return o;
    }

    /** The stored student, or a blank one for a code the store lacks. */
    private Student studentOrBlank(String stuCode) {
        Student s = store.student(stuCode);
        if (s != null) return s;
        s = new Student();
        s.userName = s.userPhone = s.cardCode = "";
        return s;
    }

    /** One page of a list (page 1-based, size default 10); puts totalPage into the reply. */
    private static <T> List<T> page(List<T> all, StubServer.Request r, JsonObject reply) {
        int size = Math.max(1, r.number("size", 10));
        int page = Math.max(1, r.number("page", 1));
        reply.addProperty("totalPage", (all.size() + size - 1) / size);
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            return p.isNumber() ? p.getAsInt() : Integer.parseInt(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
