// Stand-in for the game client's API: a chat message event.
package net.runelite.api.events;

import lombok.Getter;

import net.runelite.api.ChatMessageType;

@Getter
public class ChatMessage {
    private final ChatMessageType type;
    private final String message;

    public ChatMessage(ChatMessageType type, String message) {
        this.type = type;
        this.message = message;
    }
}
