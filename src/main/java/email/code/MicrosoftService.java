/*
 * Builds EWS clients for an Exchange Online mailbox using OAuth bearer tokens. officeConnction
 * gets a token and user name from GetAccessToken and stores them in static fields shared by all
 * instances; loginRefreshTokenEWS uses a token the caller supplies. Both set the bearer header, an
 * X-AnchorMailbox header naming the mailbox, and an endpoint read from the ews.url system property
 * with the Office 365 EWS address as default.
 */
package email.code;

import java.net.URI;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion;

public class MicrosoftService {
	GetAccessToken accesToken;
	public static String accessToken;
  private   String refreshToken ;
     ExchangeService service;
    public static String user ; 
    private static final String HOST =	"https://outlook.office365.com/EWS/Exchange.asmx";

	public  ExchangeService officeConnction(String username) throws Exception 
	{

		try {
			 accessToken = GetAccessToken.getAccessToken();
			 user = GetAccessToken.getUserName();
			System.out.println("26   --->"+user);
			service = new ExchangeService(ExchangeVersion.Exchange2010_SP2);
					service.getHttpHeaders().put("Authorization",
							"Bearer " + accessToken);
					service.getHttpHeaders().put("X-AnchorMailbox", username);

					service.setUrl(new URI(
							System.getProperty("ews.url", "https://outlook.office365.com/EWS/exchange.asmx")));
					service.setTraceEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return service;

	
			}
	
	/**
	 * Unlike officeConnction, failures are only printed: the returned field then holds this
	 * service as far as it got built, or the previous one if construction itself threw.
	 */
	public ExchangeService loginRefreshTokenEWS(String username,String token)
	{
		
		System.out.println("Enter in loginRefresh Token");
		try {
			System.out.println("26   --->"+user);
			service = new ExchangeService(ExchangeVersion.Exchange2010_SP2);
					service.getHttpHeaders().put("Authorization",
							"Bearer " + token);
					service.getHttpHeaders().put("X-AnchorMailbox", username);

					service.setUrl(new URI(
							System.getProperty("ews.url", "https://outlook.office365.com/EWS/exchange.asmx")));
					service.setTraceEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return service;

	}
	
	public static String getAccessToken() {
		return accessToken;
	}
	public static void setAccessToken(String accessToken) {
		MicrosoftService.accessToken = accessToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
}
