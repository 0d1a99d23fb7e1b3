package email.code;

// The dialogs load their window icon through AboutDialog.class.getResource("/128x128.png").
public class AboutDialog {

}
