/**
 * Encodes a string's bytes, taken in the platform's default charset, as standard Base64 text.
 */
public class Base64Encoder
{
	public static String encode(String s)
	{
		return java.util.Base64.getEncoder().encodeToString(s.getBytes());
	}
}
