package com.lorlavia.mobile.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlavia.mobile.project.slideshow.TextTemplateStrPrepareUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J1: the engine's text callback expands a template text's %symbols% (date patterns). */
public class TxtTransformerTest {

    private final TxtTransformer transformer = new TxtTransformer(new TextTemplateStrPrepareUtils(Locale.US));

    @Test
    public void symbolsAreExpandedAndPlainTextKept() {
        String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
        assertEquals("Made in " + year + "!", transformer.TransformText("Made in %yyyy%!", null));
        // A pattern the date format rejects stays as written.
        assertEquals("a %q% b", transformer.TransformText("a %q% b", null));
        // No symbol pair: the engine keeps its own text.
        assertNull(transformer.TransformText("50% off", null));
    }
}
