/*
 * Stand-in support (no server of its own): the files the stub hosts serve, written from code at
 * request time since there is no ffmpeg - a short WAV tone (the add-on's and live channels'
 * streams), a short MP4 with a tiny H.264 video track of I_PCM frames (YouTube formats), small
 * PNGs (TMDB / metahub images, channel logos, the login QR panel), SRT subtitles and a tiny APK
 * (zip) for the update check. Each is computed from its name, so equal names give equal bytes.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Media {
    private Media() {}

    static int hash(String s) { return s.hashCode() & 0x7fffffff; }

    /** 8 kHz mono 16-bit PCM WAV, `seconds` long, a tone whose pitch comes from the name. */
    static byte[] wav(String name, int seconds) {
        int rate = 8000, n = rate * seconds;
        double freq = 220 + hash(name) % 660;
        ByteArrayOutputStream b = new ByteArrayOutputStream(44 + n * 2);
        le(b, "RIFF"); le32(b, 36 + n * 2); le(b, "WAVE");
        le(b, "fmt "); le32(b, 16); le16(b, 1); le16(b, 1); le32(b, rate); le32(b, rate * 2); le16(b, 2); le16(b, 16);
        le(b, "data"); le32(b, n * 2);
        for (int i = 0; i < n; i++) le16(b, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 6000));
        return b.toByteArray();
    }

    private static void le(ByteArrayOutputStream b, String s) { b.writeBytes(s.getBytes(StandardCharsets.US_ASCII)); }
    private static void le32(ByteArrayOutputStream b, int v) { b.write(v); b.write(v >> 8); b.write(v >> 16); b.write(v >> 24); }
    private static void le16(ByteArrayOutputStream b, int v) { b.write(v); b.write(v >> 8); }

    // ---------------------------------------------------------------- H.264 in MP4
    /** Bit writer for H.264 RBSPs (u(n), ue(v), se(v)). */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;
        void u(int bits, long v) { for (int i = bits - 1; i >= 0; i--) bit((int) (v >> i) & 1); }
        void bit(int b) { cur = (cur << 1) | b; if (++n == 8) { out.write(cur); cur = 0; n = 0; } }
        void ue(long v) { long x = v + 1; int len = 64 - Long.numberOfLeadingZeros(x); u(len - 1, 0); u(len, x); }
        void se(long v) { ue(v > 0 ? 2 * v - 1 : -2 * v); }
        void align0() { while (n != 0) bit(0); }
        byte[] trailing() { bit(1); align0(); return out.toByteArray(); }
    }

    /** NAL unit: header byte plus the RBSP with emulation prevention bytes inserted. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            if (zeros >= 2 && (x & 0xff) <= 3) { o.write(3); zeros = 0; }
            o.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    private static byte[] sps(int mbsW, int mbsH) {
        Bits b = new Bits();
        b.u(8, 66); b.u(8, 0xC0); b.u(8, 10);      // Baseline, constraint_set0/1, level 1.0
        b.ue(0);                                     // seq_parameter_set_id
        b.ue(0);                                     // log2_max_frame_num_minus4
        b.ue(2);                                     // pic_order_cnt_type
        b.ue(1);                                     // max_num_ref_frames
        b.u(1, 0);                                   // gaps_in_frame_num_value_allowed_flag
        b.ue(mbsW - 1); b.ue(mbsH - 1);              // size in 16x16 macroblocks
        b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0);  // frame_mbs_only, direct_8x8, no cropping, no VUI
        return nal(0x67, b.trailing());
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0);
        b.u(1, 0); b.u(2, 0); b.se(0); b.se(0); b.se(0);
        b.u(1, 1); b.u(1, 0); b.u(1, 0);             // deblocking control present, no constrained intra, no redundant_pic_cnt
        return nal(0x68, b.trailing());
    }

    /** An IDR picture of mbs I_PCM macroblocks of the given luma/chroma. */
    private static byte[] idr(int idrId, int mbs, int y, int cb, int cr) {
        Bits b = new Bits();
        b.ue(0); b.ue(7); b.ue(0);                   // first_mb_in_slice, slice_type I, pps id
        b.u(4, 0);                                   // frame_num
        b.ue(idrId);                                 // idr_pic_id
        b.u(1, 0); b.u(1, 0);                        // dec_ref_pic_marking: no_output_of_prior_pics, long_term_reference
        b.se(0);                                     // slice_qp_delta
        b.ue(1);                                     // disable_deblocking_filter_idc
        for (int mb = 0; mb < mbs; mb++) {
            b.ue(25);                                // mb_type I_PCM
            b.align0();                              // pcm_alignment_zero_bit
            for (int i = 0; i < 256; i++) b.u(8, Math.max(16, Math.min(235, y + (i % 16) * 2 + mb * 6)));
            for (int i = 0; i < 64; i++) b.u(8, cb);
            for (int i = 0; i < 64; i++) b.u(8, cr);
        }
        return nal(0x65, b.trailing());
    }

    /** A `seconds`-long MP4 (one frame a second), `size` pixels square (a multiple of 16), its colour from the name. */
    static byte[] mp4(String name, int seconds, int size) {
        int h = hash(name), mbs = size / 16;
        byte[] sps = sps(mbs, mbs), pps = pps();
        byte[][] samples = new byte[seconds][];
        for (int i = 0; i < seconds; i++) {
            byte[] n = idr(i % 2, mbs * mbs, 60 + (h % 120) + i * 4, 40 + (h >> 8) % 176, 40 + (h >> 16) % 176);
            samples[i] = concat(be32(n.length), n);
        }
        int durMs = seconds * 1000;
        byte[] avcC = box("avcC", concat(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1},
                be16(sps.length), sps, new byte[]{1}, be16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], be16(1), new byte[16], be16(size), be16(size), be32(0x00480000), be32(0x00480000),
                be32(0), be16(1), new byte[32], be16(0x18), be16(0xFFFF), avcC));
        byte[] stsd = full("stsd", 0, concat(be32(1), avc1));
        byte[] stts = full("stts", 0, concat(be32(1), be32(seconds), be32(1000)));
        byte[] stsc = full("stsc", 0, concat(be32(1), be32(1), be32(seconds), be32(1)));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        int mdatLen = 0;
        for (byte[] s : samples) { sizes.writeBytes(be32(s.length)); mdatLen += s.length; }
        byte[] stsz = full("stsz", 0, concat(be32(0), be32(seconds), sizes.toByteArray()));
        byte[] ftyp = box("ftyp", concat(ascii("isom"), be32(512), ascii("isomiso2avc1mp41")));
        byte[] moov = null;
        for (int pass = 0, offset = 0; pass < 2; pass++) {
            byte[] stco = full("stco", 0, concat(be32(1), be32(offset)));
            byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
            byte[] dinf = box("dinf", full("dref", 0, concat(be32(1), full("url ", 1, new byte[0]))));
            byte[] minf = box("minf", concat(full("vmhd", 1, new byte[8]), dinf, stbl));
            byte[] mdhd = full("mdhd", 0, concat(be32(0), be32(0), be32(1000), be32(durMs), be16(0x55C4), be16(0)));
            byte[] hdlr = full("hdlr", 0, concat(be32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0")));
            byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
            byte[] tkhd = full("tkhd", 3, concat(be32(0), be32(0), be32(1), be32(0), be32(durMs), new byte[8], be16(0), be16(0),
                    be16(0), be16(0), matrix(), be32(size << 16), be32(size << 16)));
            byte[] trak = box("trak", concat(tkhd, mdia));
            byte[] mvhd = full("mvhd", 0, concat(be32(0), be32(0), be32(1000), be32(durMs), be32(0x00010000), be16(0x0100),
                    new byte[10], matrix(), new byte[24], be32(2)));
            moov = box("moov", concat(mvhd, trak));
            offset = ftyp.length + moov.length + 8;
        }
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (byte[] s : samples) mdat.writeBytes(s);
        return concat(ftyp, moov, be32(8 + mdatLen), ascii("mdat"), mdat.toByteArray());
    }

    private static byte[] matrix() { return concat(be32(0x10000), be32(0), be32(0), be32(0), be32(0x10000), be32(0), be32(0), be32(0), be32(0x40000000)); }
    private static byte[] box(String type, byte[] payload) { return concat(be32(8 + payload.length), ascii(type), payload); }
    private static byte[] full(String type, int flags, byte[] payload) { return box(type, concat(be32(flags & 0xFFFFFF), payload)); }
    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.ISO_8859_1); }
    private static byte[] be32(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }
    private static byte[] be16(int v) { return new byte[]{(byte) (v >> 8), (byte) v}; }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- PNG
    /** A w x h RGB PNG: a vertical gradient in the name's colour with a lighter band across it. */
    static byte[] png(String name, int w, int h) {
        int c = hash(name);
        int r = 40 + c % 180, g = 40 + (c >> 8) % 180, bl = 40 + (c >> 16) % 180;
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            double f = 0.6 + 0.4 * y / Math.max(1, h - 1);
            boolean band = y > h * 2 / 3 && y < h * 5 / 6;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) Math.min(255, band ? r + 60 : r * f);
                raw[p++] = (byte) Math.min(255, band ? g + 60 : g * f);
                raw[p++] = (byte) Math.min(255, band ? bl + 60 : bl * f);
            }
        }
        return pngOf(w, h, raw);
    }

    /**
     * The login panel's picture: a 25x25 module grid with the three finder squares of a QR code and
     * the other modules set from the SHA-256 of the text. It looks like a QR code but is not one.
     */
    static byte[] qrPanel(String text) {
        int mods = 25, scale = 4, quiet = 4, size = (mods + 2 * quiet) * scale;
        byte[] bits;
        try { bits = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        boolean[][] on = new boolean[mods][mods];
        int k = 0;
        for (int y = 0; y < mods; y++)
            for (int x = 0; x < mods; x++) {
                int fx = x < 7 ? x : x >= mods - 7 ? x - (mods - 7) : -1, fy = y < 7 ? y : y >= mods - 7 ? y - (mods - 7) : -1;
                if (fx >= 0 && fy >= 0 && !(x >= mods - 7 && y >= mods - 7)) {
                    int d = Math.max(Math.abs(fx - 3), Math.abs(fy - 3));
                    on[y][x] = d != 2 && d != 4;
                } else {
                    on[y][x] = ((bits[(k / 8) % bits.length] >> (k % 8)) & 1) == 1 ^ (k % 3 == 0);
                    k++;
                }
            }
        byte[] raw = new byte[size * (1 + size * 3)];
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                int mx = x / scale - quiet, my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < mods && my < mods && on[my][mx];
                byte v = (byte) (dark ? 0 : 255);
                raw[p++] = v; raw[p++] = v; raw[p++] = v;
            }
        }
        return pngOf(size, size, raw);
    }

    private static byte[] pngOf(int w, int h, byte[] raw) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w); d.writeInt(h); d.write(8); d.write(2); d.write(0); d.write(0); d.write(0);
            chunk(o, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater(9);
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = ascii(type);
        o.writeBytes(be32(data.length));
        o.writeBytes(t);
        o.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeBytes(be32((int) crc.getValue()));
    }

    // ---------------------------------------------------------------- text files
    /** SRT cues every ten minutes from 00:00:05, the last ending four minutes before runtimeMin. */
    static String srt(String title, String lang, int runtimeMin) {
        StringBuilder s = new StringBuilder();
        long end = Math.max(60, runtimeMin * 60L - 240);
        int n = 1;
        for (long t = 5; t < end; t += 600) {
            long stop = Math.min(t + 4, end);
            s.append(n).append('\n').append(ts(t)).append(" --> ").append(ts(stop)).append('\n')
             .append('[').append(lang).append("] ").append(title).append(" - line ").append(n).append("\n\n");
            n++;
        }
        s.append(n).append('\n').append(ts(end - 3)).append(" --> ").append(ts(end)).append('\n')
         .append('[').append(lang).append("] ").append(title).append(" - the end\n\n");
        return s.toString();
    }

    private static String ts(long sec) { return String.format("%02d:%02d:%02d,000", sec / 3600, sec / 60 % 60, sec % 60); }

    /** A small zip standing in for the update APK: it names the version it carries. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(o)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nCreated-By: stubs\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(("app.pelrobex " + version + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return o.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }
}
