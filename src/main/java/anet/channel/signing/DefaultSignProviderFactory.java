/*
 * Default factory that builds a PlainSignProvider from an app key or an HmacSignProvider from a
 * secret.
 */
package anet.channel.signing;

final class DefaultSignProviderFactory implements SignProviderFactory {

    @Override
    public SignProvider createPlain(String appKey) {
        return new PlainSignProvider(appKey);
    }

    /**
     * 创建加密签名供应商
     */
    @Override
    public SignProvider createHmac(String secret) {
        return new HmacSignProvider(secret);
    }
}
