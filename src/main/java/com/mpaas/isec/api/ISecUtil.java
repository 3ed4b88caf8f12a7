/*
 * Builds TLS socket factories, sockets and trust managers on the BouncyCastle JSSE provider.
 * Settings come either from the static values in ISecConfig or from a per-module ModuleConfig.
 * initProvider must run first: it registers the providers that the "BCJSSE" lookups need and
 * stores the Context the PFX paths use to open sign.pfx and enc.pfx from assets. getSocketFactory
 * assembles an SSLContext itself from Base64 certificates and in-memory key stores. The PFX routes
 * instead pass the protocol, the trusted certificates and the PFX streams to TLSAndroidUtils, and
 * the socket helpers then layer TLS over an already open socket with the factory that was built.
 */
package com.mpaas.isec.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import cn.com.infosec.mobile.tls.TLSAndroidUtils;

import com.mpaas.isec.LogCatUtil;
import com.mpaas.isec.https.IsecSSLSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Every member is static and reads ISecConfig at call time, so configuration changes take effect
 * on the next factory build.
 */
public class ISecUtil {

	/**
	 * Set only by initProvider; the PFX factory methods throw IllegalAccessException while it is
	 * null, and it is the source of the asset files.
	 */
	private static Context mContext;

	/**
	 * Must run before any factory method here: the "BCJSSE" lookups fail with
	 * NoSuchProviderException until the JSSE provider is registered, and the PFX methods refuse to
	 * run without the stored Context.
	 */
	protected static void initProvider(Context context) {

		mContext = context;
		Provider bcProvider = Security.getProvider("BC");
		// A missing BC provider is added, and an installed one older than 1.62 is replaced by the
		// bundled class. For example, version 1.58 is removed and re-added, while 1.62 or newer is
		// kept as it is.
		if (bcProvider == null) {
			Security.addProvider(new BouncyCastleProvider());
		}else if(bcProvider.getVersion() < 1.62){
			// 版本低于1.62的BC provider 先删除再重新添加
			Security.removeProvider("BC");
			Security.addProvider(new BouncyCastleProvider());
		}
		// The JSSE provider is built over the "BC" provider ensured above. Security.addProvider
		// leaves the list unchanged when a provider of the same name is installed, so repeated
		// calls do not stack copies.
		Security.addProvider(new BouncyCastleJsseProvider("BC"));
	}

	/**
	 * 初始化SSL Verify
	 * @param autoClose
	 * @return
	 * @throws IllegalAccessException
	 * @throws IOException
	 * @throws CertificateException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws KeyManagementException
	 * @throws UnrecoverableKeyException
	 */
	public static SSLSocket initVerify(Socket socket, String host, int port, boolean autoClose) throws IllegalAccessException, IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException, UnrecoverableKeyException {
		String[] certs = ISecConfig.getTrustedCerts();
		// This check is what lets getSocketFactory loop over the array without a null or empty
		// case.
		if (certs == null || certs.length == 0) {
			throw new IllegalAccessException("no certs data,please config certs first!!");
		}
		// This route ignores useISec and the PFX settings and builds the context locally from
		// Base64 certificates and TwoWayCheckConfig keys.
		SSLSocketFactory sslSocketFactory = ISecUtil.getSocketFactory();
		return createSSLSocket(sslSocketFactory,socket,host,port,autoClose);
	}

	/**
	 * 初始化PFX 进行SSL Verify
	 * @param host
	 * @param port
	 * @param autoClose
	 * @return
	 * @throws IOException
	 * @throws CertificateException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws KeyManagementException
	 */
	public static SSLSocket initPFXSocket(Socket socket,String host, int port, boolean autoClose) throws IllegalAccessException, IOException, GeneralSecurityException {
		if (ISecConfig.getTrustedCerts() == null || ISecConfig.getTrustedCerts().length == 0) {
			throw new IllegalAccessException("no certs data,please config certs first!!");
		}
		// Uses the global config, choosing one-way or two-way by isIsTwoWayVerify.
		SSLSocketFactory factory = getSocketFactoryByPfx();
		LogCatUtil.debug("[getSocketFactory]", "finish init sslContext from pfx");
		return createSSLSocket(factory,socket,host,port,autoClose);
	}

	/**
	 * initiate a SSL socket
	 */
	private static SSLSocket createSSLSocket(SSLSocketFactory factory,Socket socket,String host,int port, boolean autoClose)throws IOException {
		LogCatUtil.debug("[getSocketFactory]","start create sslSocket");
		// Layers TLS over the already connected socket instead of opening a new one. host and port
		// name the server the session is for, and autoClose true makes closing the returned
		// SSLSocket close the underlying socket too.
		return (SSLSocket) factory.createSocket(socket, host, port, autoClose);
	}

	/**
	 * Turns the configured CAs into the trust store. When two-way verification is on, it also
	 * turns the sign and encryption key pairs from TwoWayCheckConfig into client key managers.
	 */
	private static SSLSocketFactory getSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException, UnrecoverableKeyException, IllegalAccessException {
		String[] certs = ISecConfig.getTrustedCerts();

		// 自定义安全证书来源
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cer = null;
		// Create a KeyStore containing our trusted CAs
		// 获取密钥库类型
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// load(null, null) creates an empty in-memory store; setCertificateEntry throws
		// KeyStoreException on a store that was never loaded.
		keyStore.load(null, null);

		// 获得证书
		for (int i = 0; i < certs.length; i++) {
			// Each entry is Base64 DER without line breaks. Aliases follow array position, so
			// three certificates become ca0, ca1 and ca2, and duplicates still get separate
			// entries.
			byte[] der = Base64.decode(certs[i], Base64.NO_WRAP);
			cer = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
			String alias = "ca" + i;

			keyStore.setCertificateEntry(alias, cer);
			LogCatUtil.debug("[getSocketFactory]", "get trust:" + certs[i]);
		}

		// 双向校验配置
		KeyManager[] keyManagers = null;
		// When two-way verification is off or TwoWayCheckConfig is null, keyManagers reaches
		// SSLContext.init as null, so no key from this config is offered for client
		// authentication.
		if (ISecConfig.isIsTwoWayVerify()) {
			LogCatUtil.debug("[getSocketFactory]","start double check config");
			// The algorithm name from getPasswordAlgorithm must be one BCJSSE supports, or
			// getInstance throws NoSuchAlgorithmException.
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(ISecConfig.getPasswordAlgorithm(), "BCJSSE");
			TwoWayCheckConfig twoWayCheckConfig = ISecConfig.getTwoWayCheckConfig();
			if (twoWayCheckConfig != null) {
				// All four pieces are required, and the first missing one decides the message
				// thrown.
				if (twoWayCheckConfig.encPrivateKey == null) {
					throw new IllegalAccessException("config double verify without encrypt cert private key!!");
				}
				if (twoWayCheckConfig.encCert == null) {
					throw new IllegalAccessException("config double verify without encrypt cert!!");
				}
				if (twoWayCheckConfig.signCert == null) {
					throw new IllegalAccessException("config double verify without sign cert!!");
				}
				if (twoWayCheckConfig.signPrivateKey == null) {
					throw new IllegalAccessException("config double verify without signCert cert private key");
				}

				char [] psw=null;
				// An empty or null password leaves psw null. The same value protects every key
				// entry and is given to the KeyManagerFactory, so entries and init always agree.
				if(!TextUtils.isEmpty(twoWayCheckConfig.password)){
					psw = twoWayCheckConfig.password.toCharArray();
				}
				// Both strings are parsed by getCert, and each result becomes a one-element chain
				// for its private key.
				X509Certificate cert = getCert(twoWayCheckConfig.signCert);
				X509Certificate encCert = getCert(twoWayCheckConfig.encCert);

				//签名
				KeyStore bks1 = KeyStore.getInstance("BKS", new BouncyCastleProvider());
				bks1.load(null, null);
				bks1.setKeyEntry(twoWayCheckConfig.signAlias, twoWayCheckConfig.signPrivateKey, psw, new Certificate[] { cert });
				LogCatUtil.debug("[getSocketFactory]","double check sign config- cert:" + twoWayCheckConfig.signCert);

				//加密
				KeyStore bks2 = KeyStore.getInstance("BKS", new BouncyCastleProvider());
				bks2.load(null, null);
				// bks2 holds both the encryption and signing pairs under their configured aliases;
				// if encAlias equals signAlias, the second setKeyEntry replaces the first.
				bks2.setKeyEntry(twoWayCheckConfig.encAlias, twoWayCheckConfig.encPrivateKey, psw, new Certificate[] { encCert });
				bks2.setKeyEntry(twoWayCheckConfig.signAlias, twoWayCheckConfig.signPrivateKey, psw, new Certificate[] { cert });
				LogCatUtil.debug("[getSocketFactory]","double check encrypt config- cert:" + twoWayCheckConfig.encCert);

				keyManagerFactory.init(bks1,psw);
				keyManagerFactory.init(bks2, psw);
				// The key managers come from the factory's last init, the one given bks2.
				keyManagers = keyManagerFactory.getKeyManagers();
			}

		}
		// The context and the trust manager both come from BCJSSE, so the handshake runs in
		// BouncyCastle rather than the platform provider.
		SSLContext sslContext = SSLContext.getInstance(ISecConfig.getSslProtocol(), "BCJSSE");
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509", "BCJSSE");
		// Trust anchors are only the configured certificates, not the system CA set; a server
		// chain must lead to one of them.
		tmf.init(keyStore);
		sslContext.init(keyManagers, tmf.getTrustManagers(), new SecureRandom());
		LogCatUtil.debug("[getSocketFactory]","init sslContext");
		return sslContext.getSocketFactory();
	}
	/**
	 * Returns the first X509KeyManager from a factory of the platform default algorithm that was
	 * initialised without a key store. The three checked setup errors are rewrapped as
	 * KeyManagementException.
	 */
	private static final KeyManager createDefaultKeyManager() throws KeyManagementException {
		try {
			String algorithm = KeyManagerFactory.getDefaultAlgorithm();

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(algorithm);
			kmf.init(null, null);

			return findX509KeyManager(kmf.getKeyManagers());
		} catch (NoSuchAlgorithmException e) {
			throw new KeyManagementException(e);
		} catch (UnrecoverableKeyException e) {
			throw new KeyManagementException(e);
		} catch (KeyStoreException e) {
			throw new KeyManagementException(e);
		}
	}

	private static final X509KeyManager findX509KeyManager(KeyManager[] kms) throws KeyManagementException {
		// Returns the first match in array order; if there is none, the message lists the whole
		// array via Arrays.toString.
		for (KeyManager km : kms) {
			if (km instanceof X509KeyManager) {
				return (X509KeyManager) km;
			}
		}
		throw new KeyManagementException("Failed to find an " + "X509KeyManager in " + Arrays.toString(kms));
	}

	/**
	 * Builds the same ca0, ca1… trust store as getSocketFactory and returns the first BCJSSE trust
	 * manager, cast to X509TrustManager. Callers must make sure ISecConfig holds trusted
	 * certificates, as initVerify does.
	 */
	public static X509TrustManager getTrustManager() throws CertificateException, NoSuchProviderException,
			KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
		String[] certs = ISecConfig.getTrustedCerts();

		// 自定义安全证书来源
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cer = null;
		// Create a KeyStore containing our trusted CAs
		// 获取密钥库类型
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		keyStore.load(null, null);

		// 获得证书
		for (int i = 0; i < certs.length; i++) {
			byte[] der = Base64.decode(certs[i], Base64.NO_WRAP);
			cer = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
			String alias = "ca" + i;

			keyStore.setCertificateEntry(alias, cer);
		}

		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509", "BCJSSE");
		tmf.init(keyStore);
		LogCatUtil.debug("[getTrustManager]","init trustManager");
		return (X509TrustManager) tmf.getTrustManagers()[0];
	}

	private static X509Certificate getCert(String certificateString) throws CertificateException {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, and bytes that are
		// not a certificate raise CertificateException.
		byte[] certByte = Base64.decode(certificateString, Base64.NO_WRAP);
		CertificateFactory certificateFactory=CertificateFactory.getInstance("X.509");
		ByteArrayInputStream bais = new ByteArrayInputStream(certByte);
		return (X509Certificate)certificateFactory.generateCertificate(bais);
	}

	/**
	 * 根据全局配置获取SSLSocketFactory，双向校验时使用PFX
	 * @return
	 * @throws IllegalAccessException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	private static SSLSocketFactory getSocketFactoryByPfx() throws IllegalAccessException, IOException, GeneralSecurityException {
		// The Context check comes first, so an uninitialised library fails even when useISec is
		// off.
		if (mContext == null) {
			throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
		}

		// 1、将useISec置为false，直接返回，其他的参数配置都被忽略
		if (!ISecConfig.isUseISec()) {
			// Callers receive null here, not an exception.
			return null;
		}
		String[] certs = ISecConfig.getTrustedCerts();
	    //	2、非双向校验
		if (!ISecConfig.isIsTwoWayVerify()) {
			// One-way: TLSAndroidUtils builds the factory from only the protocol name and the
			// Base64 trusted certs.
			return TLSAndroidUtils.createSSLSocketFactory(ISecConfig.getSslProtocol(),certs);
		}

		//	3、双向校验
		if(ISecConfig.getPfxBiConfig() == null){
			throw new IllegalAccessException("pfx has not configured, please config first");
		}

		LogCatUtil.debug("[getSocketFactory]", "start init sslContext from pfx");
		String signKeyStorePassword = ISecConfig.getPfxBiConfig().signKeyStorePassword;
		String signKeyPassword = ISecConfig.getPfxBiConfig().signKeyPassword;
		String encKeyStorePassword = ISecConfig.getPfxBiConfig().encKeyStorePassword;
		String encKeyPassword = ISecConfig.getPfxBiConfig().encKeyPassword;

		AssetManager assets = mContext.getAssets();
		// sign.pfx and enc.pfx are fixed asset names, and a missing file makes assets.open throw
		// IOException. Arguments are evaluated left to right, so a missing sign.pfx fails before
		// enc.pfx is opened.
		return TLSAndroidUtils.createSSLSocketFactory(ISecConfig.getSslProtocol(), certs, assets.open("sign.pfx"), signKeyStorePassword, signKeyPassword, assets.open("enc.pfx"), encKeyStorePassword, encKeyPassword);
	}

	public static SSLSocketFactory getSocketFactoryByPfx(ConfigType type) throws IllegalAccessException, IOException, GeneralSecurityException {
		if (mContext == null) {
			throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
		}
		// A type with no configuration yields null, which getSocketFactoryByConfig turns into the
		// global factory.
		ModuleConfig moduleConfig = ISecConfig.getConfigByType(type);
		return getSocketFactoryByConfig(moduleConfig);

	}

	/**
	 * 根据模块配置生成对应的SocketFactory
	 * @param moduleConfig
	 * @return
	 * @throws IllegalAccessException
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static SSLSocketFactory getSocketFactoryByConfig(ModuleConfig moduleConfig) throws IllegalAccessException, IOException, GeneralSecurityException {
		if (mContext == null) {
			throw new IllegalAccessException("ISec ssl has not init!!,please init first!");
		}

		// 1、若未对模块进行配置，则返回全局配置的SSLSocketFactory
		if (moduleConfig == null) {
			// This may itself return null when useISec is off.
			return getSocketFactoryByPfx();
		}

		// 2、对模块进行了配置，则根据模块的配置给出对应的SSLSocketFactory，包含对TwoWay是否合法性的判断
		String[] certs = moduleConfig.trustedCerts;
		if (!moduleConfig.isTwoWayVerify) {
			return TLSAndroidUtils.createSSLSocketFactory(moduleConfig.sslProtocol,certs);
		}else{
			if(moduleConfig.pfxBiConfig == null){
				throw new IllegalAccessException("pfx has not configured, please config first");
			}

			LogCatUtil.debug("[getSocketFactory]", "start init sslContext from pfx");
			String signKeyStorePassword = moduleConfig.pfxBiConfig.signKeyStorePassword;
			String signKeyPassword = moduleConfig.pfxBiConfig.signKeyPassword;
			String encKeyStorePassword = moduleConfig.pfxBiConfig.encKeyStorePassword;
			String encKeyPassword = moduleConfig.pfxBiConfig.encKeyPassword;

			AssetManager assets = mContext.getAssets();
			// The two-way module path reads the same sign.pfx and enc.pfx assets as the global
			// path; only the passwords, protocol and certs differ per module.
			return TLSAndroidUtils.createSSLSocketFactory(moduleConfig.sslProtocol, certs, assets.open("sign.pfx"), signKeyStorePassword, signKeyPassword, assets.open("enc.pfx"), encKeyStorePassword, encKeyPassword);
		}

	}

	/**
	 * 取得TrustManager
	 * @param certs
	 * @return
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public static TrustManager getTrustManager(String[] certs) throws GeneralSecurityException, IOException {
		// Unlike getTrustManager(), this takes the certificates from the caller instead of
		// ISecConfig.
		return TLSAndroidUtils.createTrustManager(certs);
	}

	/**
	 * 根据模块配置 设置 LayeredSocketFactory
	 * @param moduleConfig
	 * @param factory
	 * @return httpclient使用的SSLSocketFactory
	 * @throws IllegalAccessException
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public static LayeredSocketFactory getLayeredSocketFactoryByModuleConfig(ModuleConfig moduleConfig, LayeredSocketFactory factory, Context context) throws IllegalAccessException, GeneralSecurityException, IOException {
		// A new IsecSSLSocketFactory is built on each call with the given context, which need not
		// be the one stored by initProvider.
		return new IsecSSLSocketFactory(moduleConfig, factory, context);
	}
}
