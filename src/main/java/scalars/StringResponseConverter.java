/*
 * Returns the whole body as text, decoded with the Content-Type charset or UTF-8, with no
 * whitespace trimmed.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class StringResponseConverter implements Converter<ResponseBody, String> {
  static final StringResponseConverter INSTANCE = new StringResponseConverter();

  @Override
  public String convert(ResponseBody value) throws IOException {
    return value.string();
  }
}
