/*
 * Prints the first five characters of the alphabet string, "Abcde".
 */
package email.code;

public class testTrial{

	public static void main(String[] args) {
		String str = "Abcdefghijklmnopqrstuvwxyz";
		str = str.substring(0, 5);
		System.out.println(str);
	}
}
