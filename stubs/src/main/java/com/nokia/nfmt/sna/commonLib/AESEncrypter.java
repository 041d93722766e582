// Stand-in for the network manager's AES decrypter of stored secrets; nothing here calls it.
package com.nokia.nfmt.sna.commonLib;

import org.springframework.stereotype.Component;

@Component
public class AESEncrypter {
}
