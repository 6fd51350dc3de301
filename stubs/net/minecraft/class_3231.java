// Stand-in for the game's class_3231 (server entity tracker entry); the real one is not available here.
package net.minecraft;

public class class_3231 {
}
