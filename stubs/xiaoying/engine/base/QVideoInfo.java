/* Stand-in for the proprietary video engine (not the engine): facts about a media file, read with Android's own
 * decoders where they answer and else from the file itself (image bounds, MP4 movie and track headers, WAV chunks).
 * get(i): 2 audio format (4 mp3, 6 aac, 14 pcm, 0 none), 3 width, 4 height, 5 duration ms, 6 audio channels. */
package xiaoying.engine.base;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Locale;

public class QVideoInfo {
    private final int[] mValues = new int[8];

    public int get(int index) {
        return index >= 0 && index < mValues.length ? mValues[index] : 0;
    }

    /** True for a still image (JPEG, PNG, GIF, BMP, WebP), told by the file's first bytes. */
    public static boolean isImage(String path) {
        byte[] h = new byte[12];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            if (f.read(h) < 12) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return (h[0] == (byte) 0xFF && h[1] == (byte) 0xD8) || (h[0] == (byte) 0x89 && h[1] == 'P' && h[2] == 'N')
                || (h[0] == 'G' && h[1] == 'I' && h[2] == 'F') || (h[0] == 'B' && h[1] == 'M')
                || (h[0] == 'R' && h[1] == 'I' && h[8] == 'W' && h[9] == 'E');
    }

    /** The facts of the file at path, or null when there is no such file. */
    public static QVideoInfo probe(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        QVideoInfo info = new QVideoInfo();
        if (isImage(path)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            info.mValues[3] = Math.max(0, o.outWidth);
            info.mValues[4] = Math.max(0, o.outHeight);
            return info;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            info.mValues[3] = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.mValues[4] = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.mValues[5] = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.mValues[6] = "yes".equals(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)) ? 2 : 0;
        } catch (RuntimeException e) {
            // Android can't tell: the file's own headers below.
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        String name = path.toLowerCase(Locale.US);
        if (info.mValues[5] == 0 && info.mValues[3] == 0) {
            readMp4(file, info.mValues);
        }
        if (name.endsWith(".mp3")) {
            info.mValues[2] = 4;
            if (info.mValues[5] == 0) {
                info.mValues[5] = (int) (file.length() * 8 / 128); // 128 kbit/s
            }
        } else if (name.endsWith(".wav")) {
            info.mValues[2] = 14;
            if (info.mValues[5] == 0) {
                info.mValues[5] = readWav(file);
            }
        } else if (name.endsWith(".aac") || name.endsWith(".m4a") || info.mValues[6] > 0) {
            info.mValues[2] = 6;
        }
        if (info.mValues[2] != 0 && info.mValues[6] == 0) {
            info.mValues[6] = 2;
        }
        return info;
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Length in ms of a WAV file: its "data" chunk's size (else the file after a 44-byte header) over the "fmt "
     * chunk's byte rate (else 44.1 kHz stereo 16 bit's). */
    private static int readWav(File file) {
        long len = file.length();
        long byteRate = 176400;
        long data = len - 44;
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long pos = f.readInt() == box("RIFF") ? 12 : len;
            while (pos + 8 <= len) {
                f.seek(pos);
                int type = f.readInt();
                long size = Integer.reverseBytes(f.readInt()) & 0xFFFFFFFFL;
                if (type == box("fmt ") && size >= 16) {
                    f.skipBytes(8); // format, channels, sample rate
                    long rate = Integer.reverseBytes(f.readInt()) & 0xFFFFFFFFL;
                    byteRate = rate > 0 ? rate : byteRate;
                } else if (type == box("data")) {
                    data = size == 0 ? len - pos - 8 : Math.min(size, len - pos - 8);
                    break;
                }
                pos += 8 + size + (size & 1);
            }
        } catch (IOException e) {
            // too short for a header: the guess above
        }
        return (int) (Math.max(0, data) * 1000 / byteRate);
    }

    /** Reads duration (mvhd), size (first track with one) and sound (a track with volume) of an MP4 file. */
    private static void readMp4(File file, int[] v) {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long len = f.length();
            while (pos + 8 <= len) {
                f.seek(pos);
                long size = f.readInt() & 0xFFFFFFFFL;
                int type = f.readInt();
                int header = 8;
                if (size == 1) {
                    size = f.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = len - pos;
                }
                if (size < header) {
                    return;
                }
                if (type == box("moov") && size < (64 << 20)) {
                    byte[] moov = new byte[(int) size - header];
                    f.readFully(moov);
                    readBoxes(ByteBuffer.wrap(moov), v);
                    return;
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            // not an MP4 file
        }
    }

    private static void readBoxes(ByteBuffer b, int[] v) {
        while (b.remaining() >= 8) {
            int start = b.position();
            int size = b.getInt();
            int type = b.getInt();
            if (size < 8 || size > b.remaining() + 8) {
                return;
            }
            int end = start + size;
            if (type == box("trak")) {
                readBoxes((ByteBuffer) b.slice().limit(size - 8), v);
            } else if (type == box("mvhd")) {
                int version = b.get();
                b.position(b.position() + 3 + (version == 1 ? 16 : 8));
                long timescale = b.getInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? b.getLong() : b.getInt() & 0xFFFFFFFFL;
                if (timescale > 0) {
                    v[5] = (int) (duration * 1000 / timescale);
                }
            } else if (type == box("tkhd")) {
                int version = b.get();
                b.position(b.position() + 3 + (version == 1 ? 32 : 20) + 8 + 4);
                int volume = b.getShort();
                b.position(b.position() + 2 + 36);
                int w = b.getInt() >> 16;
                int h = b.getInt() >> 16;
                if (w > 0 && h > 0 && v[3] == 0) {
                    v[3] = w;
                    v[4] = h;
                }
                if (volume != 0) {
                    v[6] = 2;
                }
            }
            b.position(end);
        }
    }

    static int box(String type) {
        return (type.charAt(0) << 24) | (type.charAt(1) << 16) | (type.charAt(2) << 8) | type.charAt(3);
    }
}
