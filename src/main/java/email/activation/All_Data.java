package email.activation;

import java.awt.Color;
import java.awt.Font;

public class All_Data {

	// product title: dialog titles, the Backup folder name and the launcher's program name
	public static String messageboxtitle = "NSF Converter";
	// brand colour of borders, banners and buttons
	public static Color borColor = new Color(0, 102, 204);
	// text colour on the brand colour (hover state of the buttons)
	public static Color textColor = Color.WHITE;
	// default font of the buttons
	public static Font dflt = new Font("Tahoma", Font.BOLD, 12);

}
