package com.zenvolio.core.bean;

public class RoomNumBean {
}
