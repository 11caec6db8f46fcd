/*
 * Names each kind of upload; ImageUploader maps each one to its x:type value.
 */
package com.live.android.erliaorio.image;

public enum ImageType {
    userHead,//0
    userBg,//1
    sendPic,//2
    feedback,//3
    check,//4
    sendVoice,//5
    userVoice,//6
    sayHiVoice,//7
    zone,//8
    card//9
}
