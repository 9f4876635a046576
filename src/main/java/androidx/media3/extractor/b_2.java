/*
 * One class serves as many small callbacks: it implements several factory, predicate and function
 * interfaces, and each method switches on the stored code a to pick a static helper. Codes fall
 * into separate ranges: Firebase component factories (22 and up), extractor factories (2 to 20),
 * ID3 frame filters (6 and others) and database or cursor functions (11 to 27). Each instance
 * carries exactly one code. Every method still runs for any code, and falls into its default
 * branch when the code is not one of its cases.
 */
package androidx.media3.extractor;

import O0.q_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import h0.i_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import o0.f_2;

import r1.t;

public final class b_2 implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, Id3Decoder.FramePredicate, P0.d_2, Z0.e_2, f_2, O0.a_2 {
    /**
     * Dispatch code, fixed at construction and read by every interface method below.
     */
    public final int a;

    public b_2(int i) {
        this.a = i;
    }

    /**
     * Firebase component factory. Codes 22 to 24 select the three TransportRegistrar factories and
     * any other code selects the FirebaseInstallationsRegistrar one, each given the component
     * container.
     */
    @Override
    public Object a(t container) {
        int i = this.a;
        switch (i) {
            case 22:
                return TransportRegistrar.c(container);
            case 23:
                return TransportRegistrar.b(container);
            case 24:
                return TransportRegistrar.a(container);
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }

    @Override
    public Object apply(Object obj) {
        int i = this.a;
        switch (i) {
            case 11:
                return Mp4Extractor.a((Track) obj);
            case 14:
                return ((Cue) obj).toSerializableBundle();
            case 15:
                return CuesWithTimingSubtitle.a((CuesWithTiming) obj);
            case 27: {
                // Lists every transport context that has at least one row in events. DISTINCT
                // keeps one row per context even when it has many events.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        // Each row fills a fresh builder: backend name from column 1, and priority
                        // from column 2 converted by r0.a_2.b. Extras come from column 3,
                        // Base64-decoded with default flags, and stay null when the column is
                        // null.
                        C.f_2 builder = i_2.a();
                        builder.j(cursor.getString(1));
                        builder.d = r0.a_2.b(cursor.getInt(2));
                        String string = cursor.getString(3);
                        builder.c = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.c());
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when a row fails to convert
                    // partway through.
                    cursor.close();
                }
            }
            default:
                // Any other code treats the input as a Cursor and yields true when it holds at
                // least one row, false for an empty result.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Each case returns the array from one extractor's static factory, and code 2 delegates to
        // d_2.d. Every unlisted code, including 0 and 1, falls through to the WAV extractor set.
        switch (this.a) {
            case 2:
                return d_2.d();
            case 3:
                return AmrExtractor.a();
            case 4:
                return FlacExtractor.a();
            case 5:
                return FlvExtractor.a();
            case 7:
                return MatroskaExtractor.b();
            case 8:
                return Mp3Extractor.a();
            case 10:
                return FragmentedMp4Extractor.c();
            case 12:
                return Mp4Extractor.c();
            case 13:
                return OggExtractor.a();
            case 16:
                return Ac3Extractor.a();
            case 17:
                return Ac4Extractor.a();
            case 18:
                return AdtsExtractor.a();
            case 19:
                return PsExtractor.a();
            case 20:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }

    @Override
    public Object d(q_2 input) {
        // Ignores its input and always returns the boxed Integer 403.
        return 403;
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Code 6 applies Id3Decoder.a to the major version and four frame id values. Every other
        // code applies Mp3Extractor.b.
        switch (this.a) {
            case 6:
                return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
            default:
                return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
        }
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        // This option is not handled here; this instance and the flag are passed to d_2.b, and its
        // result is returned.
        return d_2.b(this, z);
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i = this.a;
        // Code 0 takes DefaultExtractorsFactory.a and any other code takes b. Class-loading and
        // reflection errors reach the caller as the declared checked exceptions.
        return i != 0 ? DefaultExtractorsFactory.b() : DefaultExtractorsFactory.a();
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return d_2.c(this, factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and response-header map are forwarded to d_2.a together with this factory.
        return d_2.a(this, uri, map);
    }
}
