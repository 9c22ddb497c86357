/*
 * Parses the whole body as a decimal byte without trimming; "200" or "7\n" throw
 * NumberFormatException, as the range is -128 to 127.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ByteResponseConverter implements Converter<ResponseBody, Byte> {
  static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

  @Override
  public Byte convert(ResponseBody value) throws IOException {
    return Byte.valueOf(value.string());
  }
}
