/* Part of the stand-in for the coach app's back end (see StubServer.java): its in-memory data. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stub server's in-memory data: what the seed file gives, plus what later calls change.
 * Field names match the seed file and, where a record is sent back as it is, the app's models.
 */
final class Store {
    static final class Coach { String phone, password, coachCode, username, face; }
    static final class Vehicle { int rowId; String vehicleCode, licensePlate; }
    static final class WorkTime { int workTimeId; String beginTime, endTime; int isDisable; }
    static final class Student {
        String stuCode, userName, userPhone, cardCode, vehicleKind, userEmail;
        int subjectType, checkStatus, classCount, gender;
    }
    static final class Message { int rowId; String mesTitle, mesContent, createDate; int isRead; }
    /** A student's place in an accept or exam plan. */
    static final class PlanStudent { String stuCode, signUpDate; int isSelected, isRegister; }
    static final class AcceptPlan {
        int rowId, allowLimit, acceptStatus, isLock;
        String acceptCode, acceptDate;
        List<PlanStudent> students = new ArrayList<>();
    }
    static final class ExamPlan {
        int rowId, examType, status, allowLimit;
        String examCode, openDate, beginTime, brandName, vehicleKine;
        List<PlanStudent> students = new ArrayList<>();
    }
    static final class Photo { String url; }
    static final class Video { int rowId, subject; String videoTitle, videoIcon, videoUrl, videoTime; }

    /** The seed file's shape. */
    static final class Seed {
        Coach coach;
        List<Vehicle> vehicles = new ArrayList<>();
        List<WorkTime> workTimes = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<AcceptPlan> acceptPlans = new ArrayList<>();
        List<ExamPlan> examPlans = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
    }

    final Seed data;
    /** sessionId -> the coach's phone. */
    final Map<String, String> sessions = new HashMap<>();
    /** Served files by path (no leading slash): generated placeholders and uploaded faces. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Class arrangements by day, each the `data` array the app sent. */
    final TreeMap<LocalDate, JsonArray> arrangements = new TreeMap<>();
    /** "day|vehicleCode|workTimeId|stuCode" -> classItemId, and the reverse. */
    final Map<String, Integer> classItemIds = new HashMap<>();
    final Map<Integer, String> classItemKeys = new HashMap<>();
    /** classItemId -> isSign set through updateIsSign. */
    final Map<Integer, Integer> signs = new HashMap<>();
    int uploads;

    Store(String seedPath) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            data = new Gson().fromJson(text, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the seed " + seedPath, e);
        }
        // Every picture the seed names gets a small solid-colour placeholder.
        int[] colours = {0x3F7FBF, 0xBF7F3F, 0x4FA05A, 0xA04F8C, 0x8C8C30, 0x30808C, 0x7A5AC8, 0xC85A5A};
        int n = 0;
        for (Photo p : data.photos) files.put(p.url, png(320, 160, colours[n++ % colours.length]));
        for (Video v : data.videos) files.put(v.videoIcon, png(160, 90, colours[n++ % colours.length]));
        if (data.coach.face != null && !data.coach.face.isEmpty()) files.put(data.coach.face, png(64, 64, 0x9A9A9A));
    }

    Student student(String stuCode) {
        for (Student s : data.students) if (s.stuCode.equals(stuCode)) return s;
        return null;
    }

    Vehicle vehicle(String vehicleCode) {
        for (Vehicle v : data.vehicles) if (v.vehicleCode.equals(vehicleCode)) return v;
        return null;
    }

    /** The stable id of one student in one slot of one vehicle on one day, assigned on first use. */
    int classItemId(LocalDate day, String vehicleCode, int workTimeId, String stuCode) {
        String key = day + "|" + vehicleCode + "|" + workTimeId + "|" + stuCode;
        Integer id = classItemIds.get(key);
        if (id == null) {
            id = classItemIds.size() + 1;
            classItemIds.put(key, id);
            classItemKeys.put(id, key);
        }
        return id;
    }

    /** A w x h PNG of one colour (8-bit RGB, no filtering). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
