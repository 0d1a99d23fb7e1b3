package email.code;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ClientCredentialParameters;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.InteractiveRequestParameters;
import com.microsoft.aad.msal4j.Prompt;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.RefreshTokenParameters;
import com.microsoft.aad.msal4j.TokenCache;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Set;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.enumeration.misc.ConnectingIdType;
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.misc.ImpersonatedUserId;
import microsoft.exchange.webservices.data.search.FolderView;

public class GetAccessToken {

	/**
	 * The EWS_SCOPE is required scope to send the request to the Exchange Web
	 * Services. It is a direct URL to provide the scope for the EWS.
	 */
	private static final String EWS_SCOPE = "https://outlook.office.com/.default";

	/**
	 * serialized token cache
	 */
	public static String tokenCacheString;

	/**
	 * This method is used to get token cache string
	 * 
	 * @return tokenCacheString Serialized Token.
	 */
	public static String getTokenCacheString() {
		return tokenCacheString;
	}

	/**
	 * This method is used to set Token cache string
	 * 
	 * @param tokenCacheString
	 *            Serialized token.
	 */
	public static void setTokenCacheString(String tokenCacheString) {

		GetAccessToken.tokenCacheString = tokenCacheString;
	}

	public static void main(String[] args) throws Exception {

		getAccessToken();

		String username = getUserName();

		System.out.println(username);

	}

	/**
	 * The getAccessToken method from the public client application
	 * 
	 * @return access token.
	 * @throws MalformedURLException
	 * @throws URISyntaxException
	 */
	public static String getAccessToken() throws MalformedURLException, URISyntaxException {

		String CLIENT_ID = "YOUR_CLIENT_ID";

		// Build the public client application.
		PublicClientApplication publicClientApplication = PublicClientApplication.builder(CLIENT_ID).build();

		// Build the set of scopes.
		Set<String> scopes = Collections.singleton(EWS_SCOPE);

		// Build the interactive request parameters.
		InteractiveRequestParameters parameters = InteractiveRequestParameters.builder(new URI("http://localhost:35246"))
				.scopes(scopes).httpPollingTimeoutInSeconds(150).prompt(Prompt.SELECT_ACCOUNT).build();

		// acquire token.
		IAuthenticationResult result = publicClientApplication.acquireToken(parameters).join();

		TokenCache tokenChache = publicClientApplication.tokenCache();

		String tokenCacheString = tokenChache.serialize();

		setTokenCacheString(tokenCacheString);

		String token = result.accessToken();

		return token;

	}

	/**
	 * This method gets a new access token using the refresh token stored in the
	 * token cache.
	 * 
	 * @return new access token
	 * @throws MalformedURLException
	 */
	public static String getRefreshAccessToken() throws MalformedURLException {

		String tokenCacheString = getTokenCacheString();

		String refreshToken = getTokenRefreshFromTokenCache(tokenCacheString);

		String CLIENT_ID = "YOUR_CLIENT_ID";

		// Build the public client application.
		PublicClientApplication publicClientApplication = PublicClientApplication.builder(CLIENT_ID).build();

		// Build the set of scopes.
		Set<String> scopes = Collections.singleton(EWS_SCOPE);

		// Build the refresh token parameters.
		RefreshTokenParameters parameters = RefreshTokenParameters.builder(scopes, refreshToken).build();

		// acquire token.
		IAuthenticationResult result = publicClientApplication.acquireToken(parameters).join();

		TokenCache tokenChache = publicClientApplication.tokenCache();

		tokenCacheString = tokenChache.serialize();

		setTokenCacheString(tokenCacheString);

		result.accessToken();

		return result.accessToken();
	}

	/**
	 * This ewsService is responibel to auth by EWS-Java-API for later exchange
	 * calls.
	 * 
	 * @param clientID
	 *            Application (cliend) Id
	 * @param tenantId
	 *            directory (tenant) ID.
	 * @param ClientSecretValue
	 *            provide the client secret value
	 * @param username
	 *            mail-box of the user.
	 * @return exchangeService.
	 * @throws Exception
	 */
	public static ExchangeService getExchangeServiceUsingTenant(String clientID, String tenantId,
			String ClientSecretValue, String username) throws Exception {

		final String authority = "https://login.microsoftonline.com/" + tenantId;
		ConfidentialClientApplication app = ConfidentialClientApplication
				.builder(clientID, ClientCredentialFactory.createFromSecret(ClientSecretValue)).authority(authority)
				.build();
		ClientCredentialParameters parameters = ClientCredentialParameters
				.builder(Collections.singleton("https://outlook.office.com/.default")).build();

		IAuthenticationResult result = app.acquireToken(parameters).get();

		String accessToken = result.accessToken();

		ExchangeService exchangeService = new ExchangeService(ExchangeVersion.Exchange2010_SP2);
		exchangeService.getHttpHeaders().put("Authorization", "Bearer " + accessToken);
		exchangeService.getHttpHeaders().put("X-AnchorMailbox", username);

		exchangeService.setUrl(new URI("https://outlook.office365.com/EWS/Exchange.asmx"));
		exchangeService.setTraceEnabled(false);
		// Set Impersonation.
		exchangeService.setImpersonatedUserId(new ImpersonatedUserId(ConnectingIdType.SmtpAddress, username));
		exchangeService.validate();
		exchangeService.findFolders(WellKnownFolderName.MsgFolderRoot, new FolderView(Integer.MAX_VALUE));

		return exchangeService;

	}

	/**
	 * This method is responsible for fetching the refresh token from the token
	 * cache string.<br>
	 * we can parse the JSON document simply using the String Splitting Method.
	 * 
	 * @param tokenCache
	 *            serialized toke cache.
	 * @return refresh token.
	 */
	public static String getTokenRefreshFromTokenCache(String tokenCache) {

		// get the index of refresh token
		String startKey = "\"RefreshToken\":{";
		String secretKey = "\"secret\":\"";

		// set a Start index of refresh token
		int startIndex = tokenCache.indexOf(startKey) + startKey.length();
		// set a end index of refresh token
		int endIndex = tokenCache.indexOf(secretKey, startIndex) + secretKey.length();

		return tokenCache.substring(endIndex, tokenCache.indexOf("\"", endIndex));
	}

	/**
	 * This Method is useful to get a user-name from the token cache string.<br>
	 * string split method will be used here.
	 * 
	 * @return username of authed User.
	 */
	public static String getUserName() {

		tokenCacheString = getTokenCacheString();

		String key = "\"username\":\"";

		int startIndex = tokenCacheString.indexOf(key) + key.length();
		return tokenCacheString.substring(startIndex, tokenCacheString.indexOf("\"", startIndex));
	}

}
