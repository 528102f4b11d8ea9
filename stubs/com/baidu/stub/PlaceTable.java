/*
 * Stand-in support for the Baidu search and location stand-ins (not an SDK class): the small
 * place table that the searches answer from, and the distance maths.
 *
 * How the table is found (first that exists wins, read once, UTF-8):
 *   1. the file named by the system property "stub.places", if set (an error if it is missing);
 *   2. the file "stubs/places.tsv" relative to the working directory (the project root when
 *      Maven or the IDE runs the app or its tests);
 *   3. the classpath resource "/places.tsv" (e.g. if the build copies stubs/places.tsv as a
 *      resource).
 * If none is found, get() throws IllegalStateException naming the places it tried.
 * Format: one place a line, tab-separated: uid, name, address, province, city, district, lat, lng;
 * blank lines and lines starting with '#' are skipped.
 */
package com.baidu.stub;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    /** One row of the table. */
    public static final class Row {
        public final String uid, name, address, province, city, district;
        public final double lat, lng;

        Row(String[] f) {
            uid = f[0].trim();
            name = f[1].trim();
            address = f[2].trim();
            province = f[3].trim();
            city = f[4].trim();
            district = f[5].trim();
            lat = Double.parseDouble(f[6].trim());
            lng = Double.parseDouble(f[7].trim());
        }

        /** Street part of the address, e.g. "王府井大街" of "王府井大街255号". */
        public String street() {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("^(.+?(路|街|道|巷|胡同))").matcher(address);
            return m.find() ? m.group(1) : address;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo p = new PoiInfo();
            p.uid = uid;
            p.name = name;
            p.address = address;
            p.city = city;
            p.location = new LatLng(lat, lng);
            return p;
        }

        /** Formatted address, e.g. "北京市东城区王府井大街255号". */
        public String fullAddress() {
            String head = province.equals(city) ? city : province + city;
            return head + district + address;
        }
    }

    private static List<Row> rows;

    private PlaceTable() {
    }

    /** All rows, in file order. */
    public static synchronized List<Row> get() {
        if (rows == null) {
            rows = Collections.unmodifiableList(load());
        }
        return rows;
    }

    /** Rows sorted by distance from the point, nearest first. */
    public static List<Row> byDistance(final double lat, final double lng) {
        List<Row> sorted = new ArrayList<Row>(get());
        Collections.sort(sorted, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return sorted;
    }

    public static Row byUid(String uid) {
        if (uid == null) return null;
        for (Row r : get()) {
            if (r.uid.equals(uid)) return r;
        }
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Case-insensitive "contains"; an empty needle matches everything. */
    public static boolean contains(String hay, String needle) {
        if (needle == null || needle.trim().isEmpty()) return true;
        return hay != null && hay.toLowerCase().contains(needle.trim().toLowerCase());
    }

    /** City names match with or without the trailing "市" (e.g. "北京" and "北京市"). */
    public static boolean sameCity(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static List<Row> load() {
        String prop = System.getProperty("stub.places");
        try {
            if (prop != null) {
                File f = new File(prop);
                if (!f.isFile()) {
                    throw new IllegalStateException("stub.places names no file: " + f.getAbsolutePath());
                }
                return parse(new FileInputStream(f));
            }
            File f = new File("stubs/places.tsv");
            if (f.isFile()) {
                return parse(new FileInputStream(f));
            }
            InputStream in = PlaceTable.class.getResourceAsStream("/places.tsv");
            if (in != null) {
                return parse(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in place table", e);
        }
        throw new IllegalStateException("no stand-in place table: set -Dstub.places=<file>, or run from the"
                + " project root (" + new File("stubs/places.tsv").getAbsolutePath()
                + "), or put places.tsv on the classpath");
    }

    private static List<Row> parse(InputStream in) throws IOException {
        List<Row> out = new ArrayList<Row>();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f.length < 8) {
                    throw new IOException("place table line has " + f.length + " fields, not 8: " + line);
                }
                out.add(new Row(f));
            }
        } finally {
            r.close();
        }
        return out;
    }
}
