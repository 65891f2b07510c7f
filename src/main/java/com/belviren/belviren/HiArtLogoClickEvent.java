/*
 * Plain event holder carrying one text message.
 */
package com.belviren.belviren;

public class HiArtLogoClickEvent {
    public String message;
    public HiArtLogoClickEvent(String message){
        this.message=message;
    }
}
