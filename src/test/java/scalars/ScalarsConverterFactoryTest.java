/*
 * Checks the scalar converter factory in both directions. read builds a response converter and
 * feeds it a plain-text body. write converts a value into a request body and returns its text
 * after checking its content type. The first test covers strings, primitives and their boxed
 * types; the second covers input that cannot be converted and types the factory does not take.
 */
package scalars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Converter;

public class ScalarsConverterFactoryTest {
    private final ScalarsConverterFactory factory = ScalarsConverterFactory.create();
    private final Annotation[] none = new Annotation[0];

    @SuppressWarnings("unchecked")
    private Object read(Type type, String body) throws IOException {
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, none, null);
        return converter.convert(ResponseBody.create(MediaType.parse("text/plain"), body));
    }

    @SuppressWarnings("unchecked")
    private String write(Type type, Object value) throws IOException {
        RequestBody body = ((Converter<Object, RequestBody>) factory.requestBodyConverter(type, none, none, null))
                .convert(value);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // Every request body, whatever the value's type, is expected to be UTF-8 plain text.
        assertEquals("text/plain; charset=UTF-8", body.contentType().toString());
        return buffer.readUtf8();
    }

    @Test
    public void convertsStringsAndPrimitivesBothWays() throws IOException {
        assertEquals("select 1", read(String.class, "select 1"));
        assertEquals(42, read(int.class, "42"));
        assertEquals(7L, read(Long.class, "7"));
        assertEquals(true, read(boolean.class, "true"));
        assertEquals(2.5, read(Double.class, "2.5"));
        assertEquals('x', read(char.class, "x"));

        assertEquals("query text", write(String.class, "query text"));
        assertEquals("3.5", write(double.class, 3.5));
        assertEquals("12", write(Integer.class, 12));
    }

    @Test
    public void refusesWhatItCannotConvert() {
        // A char target needs exactly one character: two characters and none both fail with
        // IOException.
        assertThrows(IOException.class, () -> read(Character.class, "ab"));
        assertThrows(IOException.class, () -> read(char.class, ""));
        // 2147483648 is Integer.MAX_VALUE + 1, so parsing fails with the number parser's own
        // NumberFormatException, not an IOException.
        assertThrows(NumberFormatException.class, () -> read(int.class, "2147483648"));
        // Unsupported types give null instead of a converter, which in Retrofit means the next
        // registered factory is tried.
        assertNull(factory.responseBodyConverter(List.class, none, null));
        assertNull(factory.requestBodyConverter(Object.class, none, none, null));
    }
}
