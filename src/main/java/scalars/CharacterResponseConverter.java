/*
 * Reads the body as text and returns its single character, failing with an IOException for any
 * other length.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/** Character converter. */
final class CharacterResponseConverter implements Converter<ResponseBody, Character> {
  static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter();

  @Override
  public Character convert(ResponseBody value) throws IOException {
    String body = value.string();
    // Length counts UTF-16 units, so "" or "ab" fail, as does an emoji.
    if (body.length() != 1) {
      throw new IOException("Expected body of length 1 for Character conversion but was " + body.length());
    }
    return body.charAt(0);
  }
}
