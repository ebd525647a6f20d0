package app.transform;

import static org.junit.Assert.assertEquals;

import function.BaseFunction;

import org.junit.Test;

public class TransformerTest {
    @Test
    public void callersImplementTheTransformTypes() {
        Transformer upper = object -> object.toString().toUpperCase();
        BaseFunction[] functions = {upper, new Transform() { }};

        assertEquals("MG/DL", ((Transformer) functions[0]).transform("mg/dl"));
    }
}
