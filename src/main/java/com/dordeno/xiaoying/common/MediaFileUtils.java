package com.dordeno.xiaoying.common;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media file types by extension, and a video's display size read from the file.
 * Type codes: 0 unknown; 1xx audio; 2xx video; 3xx image (301 JPEG and 303 PNG are the ones the
 * engine edits).
 */
public class MediaFileUtils {

    private static final int FILE_TYPE_UNKNOWN = 0;

    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("mp3", 101);
        TYPES.put("aac", 102);
        TYPES.put("m4a", 103);
        TYPES.put("wav", 104);
        TYPES.put("ogg", 105);
        TYPES.put("amr", 106);
        TYPES.put("mp4", 201);
        TYPES.put("3gp", 202);
        TYPES.put("mov", 203);
        TYPES.put("mkv", 204);
        TYPES.put("avi", 205);
        TYPES.put("webm", 206);
        TYPES.put("ts", 207);
        TYPES.put("flv", 208);
        TYPES.put("jpg", 301);
        TYPES.put("jpeg", 301);
        TYPES.put("gif", 302);
        TYPES.put("png", 303);
        TYPES.put("bmp", 304);
        TYPES.put("webp", 305);
    }

    /**
     * The media type code of a path, from its extension (case ignored); 0 when unknown.
     */
    public static int GetFileMediaType(String path) {
        if (path == null) {
            return FILE_TYPE_UNKNOWN;
        }
        String ext = FileUtils.getFileType(path).toLowerCase(Locale.US);
        Integer type = TYPES.get(ext);
        return type == null ? FILE_TYPE_UNKNOWN : type;
    }

    public static boolean IsImageFileType(int type) {
        return type > 300 && type < 400;
    }

    public static boolean IsVideoFileType(int type) {
        return type > 200 && type < 300;
    }

    /**
     * The video's display size (rotation applied), read from the file: the track header of an
     * MP4/3GP/MOV file, otherwise the platform's MediaMetadataRetriever. 0 x 0 when unreadable;
     * never null.
     */
    public static MSize getVideoResolution(String path) {
        MSize size = new MSize(0, 0);
        if (!FileUtils.isFileExisted(path)) {
            return size;
        }
        int type = GetFileMediaType(path);
        if (type == 201 || type == 202 || type == 203 || type == 103) {
            readIsoTrackSize(path, size);
            if (size.width > 0 && size.height > 0) {
                return size;
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean swap = rotation == 90 || rotation == 270;
            size.width = swap ? h : w;
            size.height = swap ? w : h;
        } catch (RuntimeException e) {
            // unreadable: 0 x 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return size;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Walks the ISO base media boxes moov / trak / tkhd and takes the first track with a picture
     * size; a 90 or 270 degree track matrix swaps width and height.
     */
    private static void readIsoTrackSize(String path, MSize out) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(path, "r");
            findTrackSize(f, 0, f.length(), out);
        } catch (IOException e) {
            out.width = 0;
            out.height = 0;
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static boolean findTrackSize(RandomAccessFile f, long start, long end, MSize out) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long boxSize = f.readInt() & 0xFFFFFFFFL;
            int boxType = f.readInt();
            int header = 8;
            if (boxSize == 1) {
                boxSize = f.readLong();
                header = 16;
            } else if (boxSize == 0) {
                boxSize = end - pos;
            }
            if (boxSize < header || pos + boxSize > end) {
                return false;
            }
            if (boxType == 0x6D6F6F76 /* moov */ || boxType == 0x7472616B /* trak */) {
                if (findTrackSize(f, pos + header, pos + boxSize, out)) {
                    return true;
                }
            } else if (boxType == 0x746B6864 /* tkhd */) {
                f.seek(pos + header);
                int version = f.readUnsignedByte();
                // flags(3), times and ids, reserved(8), layer/group/volume/reserved(8)
                long matrixAt = pos + header + 4 + (version == 1 ? 32 : 20) + 8 + 8;
                f.seek(matrixAt);
                int a = f.readInt();
                int b = f.readInt();
                f.seek(matrixAt + 36);
                int w = f.readInt() >>> 16;
                int h = f.readInt() >>> 16;
                if (w > 0 && h > 0) {
                    boolean swap = a == 0 && b != 0;
                    out.width = swap ? h : w;
                    out.height = swap ? w : h;
                    return true;
                }
            }
            pos += boxSize;
        }
        return false;
    }
}
